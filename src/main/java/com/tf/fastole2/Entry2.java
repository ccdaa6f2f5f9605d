package com.tf.fastole2;

import com.thinkfree.ole.Entry;

/**
 * An entry of the tree, with its directory entry.
 */
abstract class Entry2 implements Entry {

    private final DirectoryEntry directoryEntry;

    /** The storage this entry is in; null for the Root Entry. */
    final DirectoryStorage parent;

    Entry2(DirectoryEntry directoryEntry, DirectoryStorage parent) {
        this.directoryEntry = directoryEntry;
        this.parent = parent;
    }

    final DirectoryEntry getDirectoryEntry() {
        return directoryEntry;
    }
}
