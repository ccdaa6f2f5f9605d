/*
 * Holds a point's two adjustable coordinates in mutable fields with plain getters and setters;
 * nothing is validated or converted.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * CT_AdjPoint2D (a:pt): a point whose coordinates may name guides.
 */
public class DrawingMLCTAdjPoint2D {

    /**
     * Both coordinates stay null until their setters are called.
     */
    private DrawingMLSTAdjCoordinate x;
    private DrawingMLSTAdjCoordinate y;

    public DrawingMLSTAdjCoordinate getX() {
        return x;
    }

    public void setX(DrawingMLSTAdjCoordinate x) {
        this.x = x;
    }

    public DrawingMLSTAdjCoordinate getY() {
        return y;
    }

    public void setY(DrawingMLSTAdjCoordinate y) {
        this.y = y;
    }
}
