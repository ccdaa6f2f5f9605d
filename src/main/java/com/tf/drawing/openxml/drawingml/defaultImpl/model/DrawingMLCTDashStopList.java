package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.List;

/**
 * CT_DashStopList (custDash): dash and space lengths, each in 1000ths of a percent of the line
 * width.
 */
public class DrawingMLCTDashStopList {

    /** Pairs of {dash length, space length}. */
    public final List<int[]> stops = new ArrayList<int[]>(4);

    /**
     * For example, addStop(300000, 100000) is a dash three line widths long followed by a space
     * one width long.
     */
    public void addStop(int d, int sp) {
        stops.add(new int[] {d, sp});
    }
}
