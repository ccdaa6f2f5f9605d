package com.tf.fastole2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts the entries of a tree in directory order and links each storage's children into a red-black tree.
 */
final class EntryCollector {

    /** The order of names in a storage: shorter names first, then by upper-case characters. */
    private static final Comparator ORDER = new Comparator() {
        public int compare(Object o1, Object o2) {
            String name1 = ((TreeEntry) o1).getDirectoryEntry().name;
            String name2 = ((TreeEntry) o2).getDirectoryEntry().name;
            if (name1.length() != name2.length()) {
                return name1.length() - name2.length();
            }
            // Names of equal length compare by upper-case form, so names differing only in case
            // compare equal.
            return name1.toUpperCase().compareTo(name2.toUpperCase());
        }
    };

    EntryCollector() {
    }

    /**
     * Adds the storage and everything below it to the list, root first, and gives each entry its SID (its index in
     * the list).
     */
    void collect(List entries, DirectoryStorage storage) {
        // Pre-order: a storage takes its SID before its children, so the Root Entry gets SID 0.
        add(entries, storage);
        for (int i = 0; i < storage.entries.size(); i++) {
            TreeEntry entry = (TreeEntry) storage.entries.get(i);
            if (entry instanceof DirectoryStorage) {
                collect(entries, (DirectoryStorage) entry);
            } else {
                add(entries, entry);
            }
        }
    }

    private static void add(List entries, TreeEntry entry) {
        // The SID is the entry's position in the list when it is added.
        entry.getDirectoryEntry().sid = entries.size();
        entries.add(entry);
    }

    /**
     * Links the children of the storage into a balanced tree in name order; the SIDs must be set. All levels but the
     * last are full, so colouring that last level red (when it is not full) and the rest black makes a red-black tree.
     */
    static void prepare(DirectoryStorage storage) {
        List children = new ArrayList(storage.entries);
        // Sorting a copy leaves the storage's entries in the order they were added.
        Collections.sort(children, ORDER);
        // floor(log2(n + 1)) full levels: 6 children give 2, 7 give 3.
        int fullLevels = 31 - Integer.numberOfLeadingZeros(children.size() + 1);
        // With no children the range is empty and child becomes -1.
        storage.getDirectoryEntry().child = link(children, 0, children.size() - 1, 0, fullLevels);
    }

    /** Links children[from..to] below their middle one and returns its SID, or -1 when the range is empty. */
    private static int link(List children, int from, int to, int depth, int fullLevels) {
        if (from > to) {
            return -1;
        }
        // The unsigned shift keeps from + to from going negative on overflow.
        int middle = (from + to) >>> 1;
        DirectoryEntry entry = ((TreeEntry) children.get(middle)).getDirectoryEntry();
        entry.left = link(children, from, middle - 1, depth + 1, fullLevels);
        entry.right = link(children, middle + 1, to, depth + 1, fullLevels);
        // A full tree of 7 has depths 0 to 2, all below 3 and so all black.
        entry.color = (byte) (depth < fullLevels ? 1 /* black */ : 0 /* red */);
        return entry.sid;
    }
}
