package com.tf.cvchart.doc.rec.charttype;

/**
 * Bar or column chart (BIFF Bar): direction, gap and overlap.
 */
public class BarDirectionType extends ChartGrouping {

    /** True for horizontal bars, false for columns. */
    public boolean horizontal;
    /** Gap between categories in percent of a bar width. */
    public short gapWidth = 150;
    /** Overlap of the bars of one category in percent (-100..100). */
    public short overlap;

    /**
     * Defaults to vertical columns, a gap width of 150 % (1.5 bar widths) and no overlap.
     */
    public BarDirectionType() {
    }

    public BarDirectionType(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isHorizontal() {
        return horizontal;
    }
}
