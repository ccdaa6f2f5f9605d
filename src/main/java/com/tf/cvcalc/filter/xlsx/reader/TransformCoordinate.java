package com.tf.cvcalc.filter.xlsx.reader;

/**
 * The child coordinate space of a group in a drawing part: offset and extent in EMU, as the
 * group's xfrm chOff and chExt give them. Group actions push one per nested group.
 */
public class TransformCoordinate {

    /** The child offset x, in EMU. */
    public long x;

    /** The child offset y, in EMU. */
    public long y;

    /** The child extent width, in EMU. */
    public long cx;

    /** The child extent height, in EMU. */
    public long cy;
}
