package com.tf.cvchart.doc.rec;

/**
 * Position of a legend (BIFF Legend): docking side and, for a manual layout, the rectangle in
 * 1/4000ths of the chart area.
 */
public class LegendLayoutRec {

    /**
     * Value 5 and value 6 have no constant here.
     */
    public static final byte BOTTOM = 0;
    public static final byte CORNER = 1;
    public static final byte TOP = 2;
    public static final byte RIGHT = 3;
    public static final byte LEFT = 4;
    public static final byte NOT_DOCKED = 7;

    public byte location = RIGHT;
    /**
     * Units are 1/4000ths of the chart area, so a width of 2000 is half the chart width.
     */
    public int topLeftX;
    public int topLeftY;
    public int width;
    public int height;
    /** True when topLeftX/Y, width and height were given by a manual layout. */
    public boolean manual;
}
