package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextNoAutofit (noAutofit): text is not fitted.
 */
public class DrawingMLCTTextNoAutofit {
}
