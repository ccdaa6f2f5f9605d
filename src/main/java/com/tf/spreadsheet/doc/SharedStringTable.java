package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's shared strings, which string cells refer to by index, each a {@link RichText}: a
 * plain String is held as one without formatting runs.
 */
public class SharedStringTable {

    private final List<Object> entries = new ArrayList<>();

    /** Appends an entry (a String or a RichText) and gives its index. */
    public int add(Object entry) {
        // Strings are wrapped so that get gives a RichText, and other objects are kept as they
        // are. The index is the entry's position.
        entries.add(entry instanceof String ? new RichText((String) entry, null) : entry);
        return entries.size() - 1;
    }

    /** The entry at an index: a RichText. */
    public Object get(int index) {
        return entries.get(index);
    }

    /** The text of the entry at an index. */
    public String getString(int index) {
        Object entry = entries.get(index);
        if (entry instanceof RichText) {
            return ((RichText) entry).text;
        }
        // An empty slot left by setSize gives null.
        return entry == null ? null : entry.toString();
    }

    public void set(int index, Object entry) {
        entries.set(index, entry instanceof String ? new RichText((String) entry, null) : entry);
    }

    /** Grows the table with empty entries, or cuts it, to a size. */
    public void setSize(int size) {
        // Cutting drops the last entries, and an index past the new size then makes get throw.
        while (entries.size() > size) {
            entries.remove(entries.size() - 1);
        }
        while (entries.size() < size) {
            entries.add(null);
        }
    }

    public int size() {
        return entries.size();
    }
}
