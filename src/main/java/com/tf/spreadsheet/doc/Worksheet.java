package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of a sheet's window: the selected ranges and the active cell.
 */
public class Worksheet {

    /** The sheet the selection belongs to. */
    public SpreadsheetDocument sheetRef;

    private final List<CellRange> ranges = new ArrayList<>();
    private int activeRow;
    private int activeCol;

    public void addRange(CellRange range) {
        ranges.add(range);
    }

    public CellRange[] getRanges() {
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
