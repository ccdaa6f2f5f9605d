package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_Path2DLineTo (a:lnTo): a line to the point read next.
 */
public class DrawingMLCTPath2DLineTo {

    /**
     * Stays null until the target point is assigned.
     */
    public DrawingMLCTAdjPoint2D pt;
}
