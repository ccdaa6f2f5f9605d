package com.tf.cvchart.doc.rec.charttype;

/**
 * Pie or doughnut chart (BIFF Pie): first slice angle, hole size and leader lines.
 */
public class LeaderLinesChartType extends ChartTypeInfo {

    /** Angle of the first slice in degrees, clockwise from the top. */
    public short firstSliceAngle;
    /** Hole size in percent; 0 for a pie. */
    public short holeSize;
    /**
     * The field and the accessor share a name, which Java allows.
     */
    public boolean showLeaderLines;

    public boolean showLeaderLines() {
        return showLeaderLines;
    }
}
