package com.tf.cvchart.doc.rec;

/**
 * Scale of a category or series axis (BIFF CatSerRange).
 */
public class CategoryScaleRec extends AxisRangeRec {

    /** Category at which the value axis crosses (1-based). */
    public short crossValue = 1;
    /** Draw a label on every n-th category. */
    public short tickLabelSkip = 1;
    /** Draw a tick mark on every n-th category. */
    public short tickMarkSkip = 1;
    /** The value axis crosses between categories. */
    public boolean crossBetween = true;
    /** The crossing point is chosen automatically. */
    public boolean autoCross = true;
}
