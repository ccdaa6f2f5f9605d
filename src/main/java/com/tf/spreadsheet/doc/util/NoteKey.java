package com.tf.spreadsheet.doc.util;

/**
 * The key of a cell's note in a sheet's note table: the cell's row and column.
 */
public final class NoteKey {

    private final int row;
    private final int col;

    public NoteKey(int row, int col) {
        this.row = row;
        this.col = col;
    }

    @Override
    public boolean equals(Object o) {
        // A hash map finds a note only when both row and column are equal.
        return o instanceof NoteKey && ((NoteKey) o).row == row && ((NoteKey) o).col == col;
    }

    @Override
    public int hashCode() {
        // Different cells can share a hash, such as (0, 31) and (1, 0); equals tells them apart.
        return row * 31 + col;
    }
}
