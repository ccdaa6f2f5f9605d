package com.tf.cvchart.doc.rec;

/**
 * Extension of a category or date axis (BIFF AxcExt): bounds and time units of a date axis.
 */
public class AxisScaleFormat {

    /** No time unit. */
    public static final short UNIT_NONE = 0;
    /**
     * Values of baseUnit, majorUnit and minorUnit.
     */
    public static final short UNIT_DAYS = 1;
    public static final short UNIT_MONTHS = 2;
    public static final short UNIT_YEARS = 3;

    /**
     * Both bounds start at 0.
     */
    public double min;
    public double max;
    /** Base time unit of the axis. */
    public short baseUnit;
    /** Time unit of the major step. */
    public short majorUnit;
    /** Time unit of the minor step. */
    public short minorUnit;
    /** Major step counted in majorUnit. */
    public double majorStep = 1;
    /** Minor step counted in minorUnit. */
    public double minorStep = 1;
    /**
     * Every auto flag starts true.
     */
    public boolean autoMin = true;
    public boolean autoMax = true;
    public boolean autoMajor = true;
    public boolean autoMinor = true;
    public boolean autoBase = true;
    public boolean autoCross = true;
    public boolean autoDate = true;
    /** True for a date axis, false for a plain category axis. */
    public boolean dateAxis;
    /**
     * Kept apart from AxisRangeRec.reversed, because this class does not extend it.
     */
    public boolean reversed;

    /** A date axis extension. */
    public AxisScaleFormat() {
        this(true);
    }

    public AxisScaleFormat(boolean dateAxis) {
        this.dateAxis = dateAxis;
    }
}
