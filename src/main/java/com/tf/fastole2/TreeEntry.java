package com.tf.fastole2;

import com.thinkfree.ole.Entry;

/**
 * An entry of the tree, with its directory entry.
 */
abstract class TreeEntry implements Entry {

    private final DirectoryEntry directoryEntry;

    /** The storage this entry is in; null for the Root Entry. */
    final DirectoryStorage parent;

    /**
     * Pass null as parent for the Root Entry alone; every other entry names the storage holding
     * it.
     */
    TreeEntry(DirectoryEntry directoryEntry, DirectoryStorage parent) {
        this.directoryEntry = directoryEntry;
        this.parent = parent;
    }

    final DirectoryEntry getDirectoryEntry() {
        return directoryEntry;
    }
}
