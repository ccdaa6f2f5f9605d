package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * CT_HslColor (hslClr): hue in 60000ths of a degree, saturation and luminance in 1000ths of a
 * percent.
 */
public class DrawingMLCTHslColor extends DrawingMLCTColor {

    /**
     * For example, hue 7200000 is 120 degrees and lum 50000 is 50 %.
     */
    public DrawingMLSTPositiveFixedAngle hue;
    public DrawingMLSTPercentage sat;
    public DrawingMLSTPercentage lum;
}
