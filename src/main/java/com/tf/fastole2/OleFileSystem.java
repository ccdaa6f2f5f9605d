package com.tf.fastole2;

import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.StorageEntry;

/**
 * A compound file as a tree of storages and streams, read lazily from its file.
 */
public class OleFileSystem implements IOleFileSystem {

    /** The Root Entry. */
    DirectoryStorage root;

    /** The file the streams are read from; null for a file being written. */
    private final FileSource source;

    OleFileSystem(DirectoryStorage root) {
        this(root, null);
    }

    OleFileSystem(DirectoryStorage root, FileSource source) {
        this.root = root;
        this.source = source;
    }

    @Override
    public StorageEntry getRoot() {
        return root;
    }
}
