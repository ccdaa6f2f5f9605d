package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * One command of a path: the one of its parts that is set.
 */
public class DrawingMLCTPath2DChoice {

    /**
     * Each setter sets only its own field; the kind of command is told by which field is non-null.
     */
    public DrawingMLCTPath2DLineTo lineTo;
    public DrawingMLCTPath2DArcTo arcTo;
    public DrawingMLCTPath2DCubicBezierTo cubicBezierTo;

    public void setLineTo(DrawingMLCTPath2DLineTo lineTo) {
        this.lineTo = lineTo;
    }

    public void setArcTo(DrawingMLCTPath2DArcTo arcTo) {
        this.arcTo = arcTo;
    }

    public void setCubicBezierTo(DrawingMLCTPath2DCubicBezierTo cubicBezierTo) {
        this.cubicBezierTo = cubicBezierTo;
    }
}
