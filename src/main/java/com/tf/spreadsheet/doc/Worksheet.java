package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of a sheet's window: the selected ranges and the active cell.
 */
public class Worksheet {

    /** The sheet the selection belongs to. */
    public SpreadsheetDocument sheetRef;

    /** The name of the sheet the selection belongs to, as the .xls loader sets it. */
    public String sheetName;

    private final List<CellRange> ranges = new ArrayList<>();
    /**
     * Row and column stay 0 until setActiveCell is called.
     */
    private int activeRow;
    private int activeCol;

    public void addRange(CellRange range) {
        ranges.add(range);
    }

    /** Sets the range at an index of the selected ranges; the index one past the last adds a range. */
    public void setRange(int index, int firstRow, int firstCol, int lastRow, int lastCol) {
        CellRange range = new CellRange(firstRow, firstCol, lastRow, lastCol);
        // Any index past the end appends, so the range lands at the list's end rather than at that
        // index. A negative index throws.
        if (index < ranges.size()) {
            ranges.set(index, range);
        } else {
            ranges.add(range);
        }
    }

    public CellRange[] getRanges() {
        // Returns a new array on each call, but the CellRange objects in it are the selection's
        // own.
        return ranges.toArray(new CellRange[0]);
    }

    public void setActiveCell(int row, int col) {
        activeRow = row;
        activeCol = col;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveCol() {
        return activeCol;
    }
}
