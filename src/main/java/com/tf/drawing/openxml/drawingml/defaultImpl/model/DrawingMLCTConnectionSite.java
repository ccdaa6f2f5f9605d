/*
 * Holds a connection site's angle in a single mutable field with a plain getter and setter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

/**
 * CT_ConnectionSite (a:cxn): a connection site's angle.
 */
public class DrawingMLCTConnectionSite {

    /**
     * Null until setAngle is called.
     */
    private DrawingMLSTAdjAngle angle;

    public DrawingMLSTAdjAngle getAngle() {
        return angle;
    }

    public void setAngle(DrawingMLSTAdjAngle angle) {
        this.angle = angle;
    }
}
