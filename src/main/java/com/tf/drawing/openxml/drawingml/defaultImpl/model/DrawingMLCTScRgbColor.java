package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * CT_ScRgbColor (scrgbClr): a linear-light RGB colour, each component in 1000ths of a percent.
 */
public class DrawingMLCTScRgbColor extends DrawingMLCTColor {

    /**
     * Each component as read; null until assigned, and not clamped here.
     */
    public DrawingMLSTPercentage r;
    public DrawingMLSTPercentage g;
    public DrawingMLSTPercentage b;
}
