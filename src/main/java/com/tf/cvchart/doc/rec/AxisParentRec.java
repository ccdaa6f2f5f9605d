package com.tf.cvchart.doc.rec;

/**
 * Index and plot rectangle of a chart group (BIFF AxisParent).
 */
public class AxisParentRec {

    /** 0 primary, 1 secondary group. */
    public short index;
    /**
     * Plot rectangle position and size. All four are 0 until set.
     */
    public int x;
    public int y;
    public int width;
    public int height;
}
