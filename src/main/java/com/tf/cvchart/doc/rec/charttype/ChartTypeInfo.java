package com.tf.cvchart.doc.rec.charttype;

/**
 * Type-specific settings of a chart format (BIFF Bar, Line, Pie, Scatter, ... records). The
 * subclass tells the chart kind; ChartFormat.chartType holds the numeric code.
 */
public class ChartTypeInfo {

    /** True when the series of this chart type cast a shadow. */
    public boolean shadow;
}
