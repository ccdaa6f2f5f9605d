/*
 * Holds an x and y coordinate pair, either filled by the two-argument constructor or left null by
 * the no-argument one and set later through setX and setY.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * CT_Point2D (off, chOff): a point in EMU.
 */
public class DrawingMLCTPoint2D {

    private DrawingMLSTCoordinate x;
    private DrawingMLSTCoordinate y;

    /**
     * Leaves both coordinates null; set them before reading the point.
     */
    public DrawingMLCTPoint2D() {
    }

    public DrawingMLCTPoint2D(DrawingMLSTCoordinate x, DrawingMLSTCoordinate y) {
        this.x = x;
        this.y = y;
    }

    public DrawingMLSTCoordinate getX() {
        return x;
    }

    public void setX(DrawingMLSTCoordinate x) {
        this.x = x;
    }

    public DrawingMLSTCoordinate getY() {
        return y;
    }

    public void setY(DrawingMLSTCoordinate y) {
        this.y = y;
    }
}
