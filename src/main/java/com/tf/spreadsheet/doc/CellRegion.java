package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of cell ranges on one sheet, such as the ranges a conditional format or a merge list covers.
 */
public class CellRegion implements Iterable<CellRange> {

    /** The sheet the ranges belong to (see {@link com.tf.spreadsheet.doc.util.SheetRefUtil}). */
    public SpreadsheetDocument sheetRef;

    /**
     * Ranges are kept in the order added, and duplicates and overlaps are not merged.
     */
    private final List<CellRange> ranges = new ArrayList<>();

    public void add(CellRange range) {
        ranges.add(range);
    }

    @Override
    public Iterator<CellRange> iterator() {
        return ranges.iterator();
    }

    public CellRange[] getRanges() {
        // Each call returns a new array, but the ranges in it are the stored objects, so changing
        // one changes the region.
        return ranges.toArray(new CellRange[0]);
    }

    public int size() {
        return ranges.size();
    }

    @Override
    public String toString() {
        return ranges.toString();
    }
}
