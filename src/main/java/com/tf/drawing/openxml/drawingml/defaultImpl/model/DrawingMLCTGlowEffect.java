package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * CT_GlowEffect (glow): a colour and a radius in EMU.
 */
public class DrawingMLCTGlowEffect {

    /**
     * Any of the six colour models; null when absent.
     */
    public DrawingMLCTColor color;
    public DrawingMLSTPositiveCoordinate rad;
}
