package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextShapeAutofit (spAutoFit): the shape is resized to fit the text.
 */
public class DrawingMLCTTextShapeAutofit {
}
