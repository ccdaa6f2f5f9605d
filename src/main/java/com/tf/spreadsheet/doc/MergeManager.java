package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged ranges of a sheet.
 */
public class MergeManager {

    /**
     * The list may hold null slots until setRange fills them, and counts and lookups skip those
     * slots.
     */
    private final List<CellRange> ranges = new ArrayList<>();

    /** Makes room for a number of ranges, which {@link #setRange} then fills. */
    public void initialize(int count) {
        // Drops every earlier range and leaves count null slots.
        ranges.clear();
        for (int i = 0; i < count; i++) {
            ranges.add(null);
        }
    }

    /** Makes room for {@code count} more ranges. */
    public void ensureCapacity(int count) {
        ((ArrayList<CellRange>) ranges).ensureCapacity(ranges.size() + count);
    }

    /** Sets the range at an index, adding slots up to it when needed. */
    public void setRange(int index, CellRange range) {
        // Grows with nulls so indices can be set in any order; setting index 3 on an empty list
        // leaves slots 0-2 null.
        while (ranges.size() <= index) {
            ranges.add(null);
        }
        ranges.set(index, range);
    }

    /** The number of ranges set. */
    public int getCount() {
        // Counts only the filled slots, so the result can be less than the number given to
        // initialize.
        int n = 0;
        for (CellRange r : ranges) {
            if (r != null) {
                n++;
            }
        }
        return n;
    }

    /** The ranges set, in order. */
    public CellRange[] getRanges() {
        List<CellRange> set = new ArrayList<>();
        for (CellRange r : ranges) {
            if (r != null) {
                set.add(r);
            }
        }
        return set.toArray(new CellRange[0]);
    }

    /** The merged range holding a cell, or null. */
    public CellRange getRange(int row, int col) {
        // The first match in index order wins, and overlaps are not checked, so a cell in two
        // ranges gives the earlier one.
        for (CellRange r : ranges) {
            if (r != null && r.contains(row, col)) {
                return r;
            }
        }
        return null;
    }
}
