package com.tf.cvchart.doc.rec;

/**
 * Position of a text or plot element (BIFF Pos): the two positioning modes and, for a manual
 * layout, the rectangle as fractions of the chart.
 */
public class LayoutFormat {

    /**
     * Positioning modes are kept as given; the no-arg constructor uses 2 for both.
     */
    public short topLeftMode;
    public short bottomRightMode;
    /**
     * Fractions of the chart, for example 0.5 is half the chart width. They only count when manual
     * is true.
     */
    public double x;
    public double y;
    public double width;
    public double height;
    /** "inner" or "outer" for a plot area, null otherwise. */
    public String target;
    /** True when x, y, width and height were given by a manual layout. */
    public boolean manual;

    /**
     * ChartDataUtil passes the same (2, 2) explicitly when it creates a data label.
     */
    public LayoutFormat() {
        this((short) 2, (short) 2);
    }

    public LayoutFormat(short topLeftMode, short bottomRightMode) {
        this.topLeftMode = topLeftMode;
        this.bottomRightMode = bottomRightMode;
    }
}
