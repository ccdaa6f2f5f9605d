package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rows of a sheet in order, also read one after another: {@link #next()} gives the next row
 * and {@link #getRowIndex()} the index of the row it gave last.
 */
public class Rows extends ArrayList<Row> {

    private static final long serialVersionUID = 1L;

    private int cursor;

    public Rows(Collection<Row> rows) {
        // The rows are copied when this is made, so rows the sheet adds later are not seen.
        super(rows);
    }

    public boolean hasNext() {
        return cursor < size();
    }

    public Row next() {
        return get(cursor++);
    }

    /** The sheet index of the row {@link #next()} gave last. */
    public int getRowIndex() {
        // Call only after next(): before it, the index -1 makes get throw.
        return get(cursor - 1).getIndex();
    }
}
