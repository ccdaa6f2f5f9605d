package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_NoFillProperties (noFill): no fill.
 */
public class DrawingMLCTNoFillProperties {
}
