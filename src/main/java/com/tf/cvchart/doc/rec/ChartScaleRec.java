package com.tf.cvchart.doc.rec;

/**
 * Scale record of an axis label layout.
 */
public class ChartScaleRec {

    /**
     * Raw values as read; this class makes no range checks.
     */
    public short scale;
    public short mode;
    public short flags;
}
