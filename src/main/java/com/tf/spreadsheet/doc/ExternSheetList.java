package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's extern-sheet table: the {@link XTI} entries 3-D references point at by index.
 */
public class ExternSheetList {

    private final List<XTI> entries = new ArrayList<>();

    /** The index of an equal entry already in the table, or of this one appended. */
    public int add(XTI xti) {
        // indexOf uses equals, so an entry equal to an earlier one gets that entry's index.
        // Entries are only appended, so an index once given stays valid.
        int index = entries.indexOf(xti);
        if (index < 0) {
            entries.add(xti);
            index = entries.size() - 1;
        }
        return index;
    }

    public XTI get(int index) {
        return entries.get(index);
    }

    public int size() {
        return entries.size();
    }
}
