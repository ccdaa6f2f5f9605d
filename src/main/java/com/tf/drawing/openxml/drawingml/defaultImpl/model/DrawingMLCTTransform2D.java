/*
 * Holds the offset, extent, rotation and flips of a shape transform as getter and setter pairs.
 * Every part starts null, and no setter checks or converts its argument, so a null from a getter
 * means that part was never set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * CT_Transform2D (xfrm of a shape): offset, extent, rotation and flips. Absent parts are null.
 */
public class DrawingMLCTTransform2D {

    private DrawingMLCTPoint2D off;
    private DrawingMLCTPositiveSize2D ext;
    private DrawingMLSTAngle rot;
    /**
     * These are Boolean rather than boolean so that an unset flip (null) stays apart from an
     * explicit false; callers must check for null before unboxing.
     */
    private Boolean flipH;
    private Boolean flipV;

    public DrawingMLCTPoint2D getOff() {
        return off;
    }

    public void setOff(DrawingMLCTPoint2D off) {
        this.off = off;
    }

    public DrawingMLCTPositiveSize2D getExt() {
        return ext;
    }

    public void setExt(DrawingMLCTPositiveSize2D ext) {
        this.ext = ext;
    }

    public DrawingMLSTAngle getRot() {
        return rot;
    }

    public void setRot(DrawingMLSTAngle rot) {
        this.rot = rot;
    }

    public Boolean getFlipH() {
        return flipH;
    }

    public void setFlipH(Boolean flipH) {
        this.flipH = flipH;
    }

    public Boolean getFlipV() {
        return flipV;
    }

    public void setFlipV(Boolean flipV) {
        this.flipV = flipV;
    }
}
