package com.tf.cvchart.doc.rec.charttype;

/**
 * Bar or column chart (BIFF Bar): direction, gap, overlap and 3-D shape.
 */
public class BarDirectionType extends ChartGrouping {

    /** True for horizontal bars, false for columns. */
    public boolean horizontal;
    /** Gap between categories in percent of a bar width. */
    public short gapWidth = 150;
    /** Overlap of the bars of one category in percent (-100..100). */
    public short overlap;
    /** 3-D shape: 0 box, 1 cylinder, 2 cone, 3 pyramid. */
    public byte shape;

    public BarDirectionType() {
    }

    public BarDirectionType(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isHorizontal() {
        return horizontal;
    }
}
