package com.tf.cvchart.doc.rec;

/**
 * Common part of the category and value scales of an axis.
 */
public abstract class AxisRangeRec {

    /** Values run from the far end. */
    public boolean reversed;
    /** The crossing axis crosses at this axis' maximum. */
    public boolean crossesAtMax;
}
