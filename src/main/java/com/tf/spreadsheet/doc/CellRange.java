package com.tf.spreadsheet.doc;

/**
 * A rectangle of cells, from its first to its last row and column (both included).
 */
public class CellRange {

    /**
     * Nothing orders the bounds: set stores them as given, so when first exceeds last, contains is
     * false for every cell.
     */
    private int firstRow;
    private int firstCol;
    private int lastRow;
    private int lastCol;

    /** An empty range at A1, to be filled by {@link #set} or {@link RangeParser}. */
    public CellRange() {
    }

    public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
        set(firstRow, firstCol, lastRow, lastCol);
    }

    public void set(int firstRow, int firstCol, int lastRow, int lastCol) {
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
    }

    /**
     * A new range with the same bounds, so changing the copy leaves this range as it is.
     */
    public CellRange copy() {
        return new CellRange(firstRow, firstCol, lastRow, lastCol);
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastCol() {
        return lastCol;
    }

    /** Whether the cell lies in the range. */
    public boolean contains(int row, int col) {
        // Both ends count, so a range of one cell has first equal to last.
        return row >= firstRow && row <= lastRow && col >= firstCol && col <= lastCol;
    }

    @Override
    public String toString() {
        return "(" + firstRow + "," + firstCol + ")-(" + lastRow + "," + lastCol + ")";
    }
}
