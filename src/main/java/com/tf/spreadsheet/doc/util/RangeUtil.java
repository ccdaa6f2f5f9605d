package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Helpers for lists of cell ranges.
 */
public final class RangeUtil {

    private RangeUtil() {
    }

    /** The first range, or null for none. */
    public static CellRange getFirstRange(CellRange[] ranges) {
        return ranges == null || ranges.length == 0 ? null : ranges[0];
    }

    /** The smallest range holding all the ranges, or null for none. */
    public static CellRange getBoundingArea(CellRange[] ranges) {
        if (ranges == null || ranges.length == 0) {
            return null;
        }
        // The extreme starting values let the first range set all four edges.
        int r1 = Integer.MAX_VALUE;
        int c1 = Integer.MAX_VALUE;
        int r2 = Integer.MIN_VALUE;
        int c2 = Integer.MIN_VALUE;
        for (CellRange r : ranges) {
            r1 = Math.min(r1, r.getFirstRow());
            c1 = Math.min(c1, r.getFirstCol());
            r2 = Math.max(r2, r.getLastRow());
            c2 = Math.max(c2, r.getLastCol());
        }
        // The ranges need not touch, so the result can hold cells that are in none of them.
        return new CellRange(r1, c1, r2, c2);
    }
}
