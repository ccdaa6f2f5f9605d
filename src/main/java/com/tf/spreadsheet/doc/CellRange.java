package com.tf.spreadsheet.doc;

/**
 * A rectangle of cells, from its first to its last row and column (both included).
 */
public class CellRange {

    private final int firstRow;
    private final int firstCol;
    private final int lastRow;
    private final int lastCol;

    public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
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

    @Override
    public String toString() {
        return "(" + firstRow + "," + firstCol + ")-(" + lastRow + "," + lastCol + ")";
    }
}
