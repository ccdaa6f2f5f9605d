package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * CT_RelativeRect (srcRect, fillRect, fillToRect, tileRect): insets from each edge in 1000ths of
 * a percent of the width or height; null means 0.
 */
public class DrawingMLCTRelativeRect {

    public DrawingMLSTPercentage l;
    public DrawingMLSTPercentage t;
    public DrawingMLSTPercentage r;
    public DrawingMLSTPercentage b;

    public void setLeft(DrawingMLSTPercentage left) {
        this.l = left;
    }

    public void setTop(DrawingMLSTPercentage top) {
        this.t = top;
    }

    public void setRight(DrawingMLSTPercentage right) {
        this.r = right;
    }

    public void setBottom(DrawingMLSTPercentage bottom) {
        this.b = bottom;
    }

    /** The left inset as a fraction (0 when absent). */
    public double getLeftRatio() {
        return ratio(l);
    }

    public double getTopRatio() {
        return ratio(t);
    }

    public double getRightRatio() {
        return ratio(r);
    }

    public double getBottomRatio() {
        return ratio(b);
    }

    /**
     * Divides as double, because integer division would give 0 for any inset under 100%. An inset
     * equal to HUNDRED_PERCENT gives 1.0, half of it 0.5, and negative insets give negative
     * ratios.
     */
    private static double ratio(DrawingMLSTPercentage p) {
        return (p == null) ? 0.0 : p.value.intValue() / (double) DrawingMLSTPercentage.HUNDRED_PERCENT;
    }
}
