package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter of a sheet: its range (the first row holds the buttons) and a column for each of
 * the range's columns.
 */
public class AutoFilter {

    private final CellRange range;
    private final List<AutoFilterColumn> columns = new ArrayList<>();

    public AutoFilter(CellRange range) {
        this.range = range;
        for (int c = range.getFirstCol(); c <= range.getLastCol(); c++) {
            columns.add(new AutoFilterColumn(c - range.getFirstCol()));
        }
    }

    public CellRange getRange() {
        return range;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /** The column at a place in the range (0 the first), or null outside it. */
    public AutoFilterColumn getColumn(int index) {
        return index >= 0 && index < columns.size() ? columns.get(index) : null;
    }

    /** The drop-down buttons a BIFF file draws for the filter (host-control shapes), in file order. */
    public java.util.List dropDownShapes;
}
