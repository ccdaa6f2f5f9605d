package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_GroupFillProperties (grpFill): the fill of the enclosing group.
 */
public class DrawingMLCTGroupFillProperties {
}
