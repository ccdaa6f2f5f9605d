/*
 * Holds one arc command as four public fields, each also reachable through a setter that simply
 * assigns it. The radii use DrawingMLSTAdjCoordinate and the angles DrawingMLSTAdjAngle; this
 * class stores them as given and computes no arc geometry.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * CT_Path2DArcTo (a:arcTo): an arc of the given radii, start angle and swing.
 */
public class DrawingMLCTPath2DArcTo {

    /**
     * Fields are null until set; a partly filled arc is not rejected here.
     */
    public DrawingMLSTAdjCoordinate widthRadius;
    public DrawingMLSTAdjCoordinate heightRadius;
    public DrawingMLSTAdjAngle startAngle;
    public DrawingMLSTAdjAngle swingAngle;

    public void setWidthRadius(DrawingMLSTAdjCoordinate widthRadius) {
        this.widthRadius = widthRadius;
    }

    public void setHeightRadius(DrawingMLSTAdjCoordinate heightRadius) {
        this.heightRadius = heightRadius;
    }

    public void setStartAngle(DrawingMLSTAdjAngle startAngle) {
        this.startAngle = startAngle;
    }

    public void setSwingAngle(DrawingMLSTAdjAngle swingAngle) {
        this.swingAngle = swingAngle;
    }
}
