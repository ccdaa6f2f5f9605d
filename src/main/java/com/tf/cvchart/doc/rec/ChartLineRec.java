package com.tf.cvchart.doc.rec;

/**
 * Line record of an axis label layout.
 */
public class ChartLineRec {

    /**
     * Raw value as read; this class makes no range checks.
     */
    public short style;
}
