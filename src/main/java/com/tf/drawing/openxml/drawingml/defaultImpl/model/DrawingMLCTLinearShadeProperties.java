package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * CT_LinearShadeProperties (lin): direction of a linear gradient and whether it scales with the
 * shape.
 */
public class DrawingMLCTLinearShadeProperties {

    /**
     * In 60000ths of a degree, so 2700000 is 45 degrees.
     */
    private DrawingMLSTPositiveFixedAngle ang;
    /**
     * Null when absent, which is kept distinct from false.
     */
    private Boolean scaled;

    public DrawingMLSTPositiveFixedAngle getAng() {
        return ang;
    }

    public void setAng(DrawingMLSTPositiveFixedAngle ang) {
        this.ang = ang;
    }

    public Boolean getScaled() {
        return scaled;
    }

    public void setScaled(Boolean scaled) {
        this.scaled = scaled;
    }
}
