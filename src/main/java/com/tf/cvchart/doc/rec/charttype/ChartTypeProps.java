package com.tf.cvchart.doc.rec.charttype;

/**
 * Pie-of-pie or bar-of-pie chart (BIFF BopPop): how points are split into the second plot.
 */
public class ChartTypeProps extends LeaderLinesChartType {

    /**
     * Values for splitType; only the field that matches the split type applies.
     */
    public static final byte SPLIT_POSITION = 0;
    public static final byte SPLIT_VALUE = 1;
    public static final byte SPLIT_PERCENT = 2;
    public static final byte SPLIT_CUSTOM = 3;

    /** 0 pie of pie, 1 bar of pie. */
    public byte ofPieType;
    /** 0 by position, 1 by value, 2 by percent, 3 custom (point mask). */
    public byte splitType;
    /** Number of last points in the second plot (split by position). */
    public short splitPos = 2;
    /** Values below this go to the second plot (split by value). */
    public double splitValue;
    /** Percent below which points go to the second plot (split by percent). */
    public short splitPercent = 10;
    /** Size of the second plot in percent of the first. */
    public short secondPieSize = 75;
    /** Gap between the plots in percent. */
    public short gapWidth = 150;
}
