package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The defined names of a book.
 */
public class NameManager {

    private final List<DefinedName> names = new ArrayList<>();

    public void add(DefinedName name) {
        names.add(name);
    }

    public void addNames(List<DefinedName> list) {
        names.addAll(list);
    }

    public List<DefinedName> getNames() {
        // This is a read-only view, not a copy, so later adds and removes show through it.
        return Collections.unmodifiableList(names);
    }

    /** The name with this text (ignoring case) that is local to a sheet, or else the book-wide one; or null. */
    public DefinedName get(String name, int sheetIndex) {
        DefinedName global = null;
        for (DefinedName n : names) {
            if (n.getName().equalsIgnoreCase(name)) {
                // A sheet-local match returns at once. A book-wide one is only remembered, and if
                // several exist the last one wins.
                if (n.getSheetIndex() == sheetIndex) {
                    return n;
                }
                // Any negative index counts as book-wide.
                if (n.getSheetIndex() < 0) {
                    global = n;
                }
            }
        }
        return global;
    }

    /** Removes a name from the book. */
    public void removeName(DefinedName name) {
        names.remove(name);
    }

    public int size() {
        return names.size();
    }
}
