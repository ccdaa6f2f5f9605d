/*
 * Holds one RGB colour value as a DrawingMLSTHexBinary3, reachable both as a public field and
 * through getVal and setVal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

/**
 * CT_SRgbColor (srgbClr): an RGB colour.
 */
public class DrawingMLCTSRgbColor extends DrawingMLCTColor {

    public DrawingMLSTHexBinary3 val;

    public DrawingMLSTHexBinary3 getVal() {
        return val;
    }

    public void setVal(DrawingMLSTHexBinary3 val) {
        this.val = val;
    }
}
