package com.tf.cvcalc.doc;

/**
 * Where a shape sits on a sheet: the cell of its top-left corner and the cell of its
 * bottom-right corner, each with an offset into the cell. Column offsets are in 1/1024 of the
 * column's width, row offsets in 1/256 of the row's height (the BIFF client anchor).
 */
public class CellAnchor {

    public int fromRow;
    /**
     * In 1/256 of the row height: 128 is halfway down the row.
     */
    public int fromRowOff;
    public int fromCol;
    /**
     * In 1/1024 of the column width: 512 is halfway across the column.
     */
    public int fromColOff;
    public int toRow;
    public int toRowOff;
    public int toCol;
    public int toColOff;

    public CellAnchor(int fromRow, int fromRowOff, int fromCol, int fromColOff, int toRow, int toRowOff, int toCol,
            int toColOff) {
        this.fromRow = fromRow;
        this.fromRowOff = fromRowOff;
        this.fromCol = fromCol;
        this.fromColOff = fromColOff;
        this.toRow = toRow;
        this.toRowOff = toRowOff;
        this.toCol = toCol;
        this.toColOff = toColOff;
    }

    @Override
    public String toString() {
        // Row 2 with offset 128 prints as "2+128/256", half a row into row 2.
        return "CellAnchor(" + fromRow + "+" + fromRowOff + "/256, " + fromCol + "+" + fromColOff + "/1024 - " + toRow
                + "+" + toRowOff + "/256, " + toCol + "+" + toColOff + "/1024)";
    }
}
