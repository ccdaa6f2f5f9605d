package com.tf.cvchart.doc.rec;

/**
 * One label record of an axis label layout.
 */
public class ChartAxisLabelRec {

    /**
     * Raw value as read; this class makes no range checks.
     */
    public short type;
}
