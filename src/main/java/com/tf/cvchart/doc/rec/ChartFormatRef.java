package com.tf.cvchart.doc.rec;

/**
 * Link from a series to its chart format: the format's document-wide order.
 */
public class ChartFormatRef {

    /**
     * Key passed to ChartDocument.getChartFormat when a series looks up its chart format.
     */
    public short index;
}
