package com.tf.cvchart.doc.rec.charttype;

/**
 * Surface chart (BIFF Surf): filled or wireframe.
 */
public class SurfaceChartType extends ChartTypeInfo {

    /** False for a wireframe surface. */
    public boolean filled = true;
}
