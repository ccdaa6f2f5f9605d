/*
 * Root storage of a compound file being built. Streams and whole subtrees are added directly below
 * it, each under a new directory entry with its links cleared. EntryCollector later sets the SIDs
 * and links, and LayoutBuilder later sets the sizes and sectors.
 */
package com.tf.fastole2;

import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;
import com.thinkfree.ole.WritableStorageEntry;

import org.apache.poi.hpsf.ClassID;

/**
 * The Root Entry of a file being written; streams and storages are added to it.
 */
final class RootEntry extends DirectoryStorage implements WritableStorageEntry {

    RootEntry(DirectoryEntry directoryEntry, DirectoryStorage parent) {
        super(directoryEntry, parent);
    }

    @Override
    public void addStreamEntry(String name, RoBinary binary) {
        addEntry(new TreeStreamEntry(newDirectoryEntry(name, (byte) 2, new ClassID()), this, binary));
    }

    @Override
    public void copyStreamFrom(StreamEntry stream) {
        // The cast requires an entry of this package's tree; any other Entry implementation throws
        // ClassCastException.
        addEntry(copyOf((TreeEntry) stream, this));
    }

    @Override
    public void copyStorageFrom(StorageEntry storage) {
        addEntry(copyOf((TreeEntry) storage, this));
    }

    /** A copy of the entry and everything below it; streams share their bytes with the source. */
    private static TreeEntry copyOf(TreeEntry source, DirectoryStorage parent) {
        DirectoryEntry from = source.getDirectoryEntry();
        if (source instanceof TreeStreamEntry) {
            return new TreeStreamEntry(newDirectoryEntry(from.name, (byte) 2, from.clsid), parent, ((TreeStreamEntry) source).binary);
        }
        // Anything that is not a TreeStreamEntry is taken as a storage, and its children are
        // copied recursively in order, with the copy as their parent.
        DirectoryStorage copy = new DirectoryStorage(newDirectoryEntry(from.name, (byte) 1, from.clsid), parent);
        DirectoryStorage storage = (DirectoryStorage) source;
        for (int i = 0; i < storage.entries.size(); i++) {
            copy.addEntry(copyOf((TreeEntry) storage.entries.get(i), copy));
        }
        return copy;
    }

    private static DirectoryEntry newDirectoryEntry(String name, byte type, ClassID clsid) {
        DirectoryEntry entry = new DirectoryEntry();
        entry.name = name;
        entry.type = type;
        // Black, with no siblings or child (-1) and an end-of-chain start (-2). These hold until
        // EntryCollector.prepare relinks and recolours the children and LayoutBuilder assigns
        // sectors.
        entry.color = 1; /* black */
        entry.left = -1;
        entry.right = -1;
        entry.child = -1;
        entry.startSector = -2;
        entry.clsid = clsid;
        return entry;
    }
}
