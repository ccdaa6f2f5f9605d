package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_SchemeColor (schemeClr): a theme colour by name ("accent1", "tx1", "phClr", ...).
 */
public class DrawingMLCTSchemeColor extends DrawingMLCTColor {

    /**
     * The name is kept as text and is not resolved against a theme here.
     */
    public String val;
}
