package com.tf.cvchart.doc.rec;

/**
 * Number of axis groups in use (BIFF AxesUsed).
 */
public class AxisCountRec {

    /**
     * A plain value. Nothing here keeps it in step with the chart groups.
     */
    public short count;
}
