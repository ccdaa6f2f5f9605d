package com.thinkfree.ole;

/**
 * An OLE2 compound file: a tree of storages and streams.
 */
public interface IOleFileSystem {

    /** The Root Entry. */
    StorageEntry getRoot();
}
