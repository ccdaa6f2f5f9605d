package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * Drop lines, high-low lines, series lines or leader lines of a chart format.
 */
public class ChartLeaderLines {

    /** Never null after construction. */
    public LineFormatRec lines = new LineFormatRec();
}
