package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

/**
 * A gradient fill: linear at an angle in degrees, or a path whose inner rectangle is given by
 * its left, right, top and bottom edges (0 to 1 of the cell); its colour stops in order.
 */
public class GradientFill {

    /**
     * True for a linear gradient at degree. False for a path gradient bounded by the four edges.
     */
    public boolean linear;
    public double degree;
    public double left;
    public double right;
    public double top;
    public double bottom;
    /**
     * The list is final, but its stops can be added and removed.
     */
    public final List<GradientStop> stops = new ArrayList<>();
}
