package com.tf.cvchart.doc.rec;

/**
 * Scale of a value axis (BIFF ValueRange).
 */
public class ValueScaleRec extends AxisRangeRec {

    /**
     * Min, max and the units are 0 until given; the auto flags, which default to true, mark them
     * as automatic.
     */
    public double min;
    public double max;
    public double majorUnit;
    public double minorUnit;
    /** Value at which the category axis crosses. */
    public double crossValue;
    /** Base of a logarithmic scale. */
    public double logBase = 10;
    public boolean autoMin = true;
    public boolean autoMax = true;
    public boolean autoMajor = true;
    public boolean autoMinor = true;
    public boolean autoCross = true;
    public boolean logScale;
}
