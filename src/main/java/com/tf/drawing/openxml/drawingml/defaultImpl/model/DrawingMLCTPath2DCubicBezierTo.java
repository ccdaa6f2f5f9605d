package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.List;

/**
 * CT_Path2DCubicBezierTo (a:cubicBezTo): a curve through the points read next.
 */
public class DrawingMLCTPath2DCubicBezierTo {

    /**
     * Final and created empty, so the list is never null; callers add the points.
     */
    public final List<DrawingMLCTAdjPoint2D> pts = new ArrayList<>();
}
