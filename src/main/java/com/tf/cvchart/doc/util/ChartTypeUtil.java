package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;

/**
 * Questions about the type of a whole chart.
 */
public final class ChartTypeUtil {

    private ChartTypeUtil() {
    }

    /** True when the chart is drawn in 3-D (its first chart format has a 3-D view). */
    public static boolean isThreeD(ChartDocument doc) {
        // A chart with no first chart format counts as 2-D.
        ChartFormat format = doc.getFirstChartFormat();
        return format != null && format.is3D();
    }
}
