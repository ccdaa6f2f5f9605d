package com.tf.fastole2;

import com.thinkfree.ole.Entry;
import com.thinkfree.ole.StorageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A storage of the tree and the entries directly below it.
 */
class DirectoryStorage extends TreeEntry implements StorageEntry {

    /** The entries directly below this storage, in the order they were added. */
    final List entries = new ArrayList();

    DirectoryStorage(DirectoryEntry directoryEntry, DirectoryStorage parent) {
        super(directoryEntry, parent);
    }

    void addEntry(TreeEntry entry) {
        entries.add(entry);
    }

    /** The number of entries in this storage's subtree, itself included. */
    int getCount() {
        // Counts this storage itself, each stream as one, and each substorage by its whole
        // subtree.
        int count = 1;
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.get(i);
            count += (entry instanceof DirectoryStorage) ? ((DirectoryStorage) entry).getCount() : 1;
        }
        return count;
    }

    @Override
    public Entry getEntry(String name) {
        for (int i = 0; i < entries.size(); i++) {
            TreeEntry entry = (TreeEntry) entries.get(i);
            // Exact, case-sensitive match; the first entry with that name wins, and null is
            // returned when none matches.
            if (entry.getDirectoryEntry().name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public boolean isStream() {
        return false;
    }
}
