package com.tf.cvchart.doc.rec;

/**
 * Trend line of a series (BIFF SerAuxTrend).
 */
public class TrendLineFormat {

    public static final byte POLYNOMIAL = 0;
    public static final byte EXPONENTIAL = 1;
    public static final byte LOGARITHMIC = 2;
    public static final byte POWER = 3;
    public static final byte MOVING_AVERAGE = 4;

    /** 0 polynomial (order 1 = linear), 1 exponential, 2 logarithmic, 3 power, 4 moving average. */
    public byte type;
    /**
     * Order applies to POLYNOMIAL, where 1 is linear, and period applies to MOVING_AVERAGE; the
     * two defaults are 1 and 2.
     */
    public byte order = 1;
    public byte period = 2;
    /**
     * Forecast distances forward and backward.
     */
    public double forward;
    public double backward;
    public double intercept;
    /**
     * Kept next to intercept, so a set intercept of 0 can be told apart from none.
     */
    public boolean interceptSet;
    public boolean displayEquation;
    public boolean displayRSquared;
    /** Name given to the trend line, null for an automatic name. */
    public String name;
}
