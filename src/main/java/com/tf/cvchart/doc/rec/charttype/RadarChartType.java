package com.tf.cvchart.doc.rec.charttype;

/**
 * Radar chart (BIFF Radar / RadarArea).
 */
public class RadarChartType extends ChartTypeInfo {

    /** True for a filled radar chart. */
    public boolean filled;
    /**
     * Axis labels are shown unless cleared.
     */
    public boolean showAxisLabels = true;
}
