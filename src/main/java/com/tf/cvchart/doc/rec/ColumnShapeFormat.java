package com.tf.cvchart.doc.rec;

/**
 * Shape of the bars of a 3-D bar or column chart (BIFF Chart3DBarShape): the taper and whether
 * the base is round.
 */
public class ColumnShapeFormat {

    /** 0 no taper (box or cylinder), 1 tapered to the top of each bar, 2 tapered to the value axis maximum. */
    public byte shape;
    /** True for a round base (cylinder, cone), false for a square one (box, pyramid). */
    public boolean round;
}
