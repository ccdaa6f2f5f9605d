package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_GeomRect (a:rect): the text rectangle of a custom geometry, its sides as guide names or
 * coordinates.
 */
public class DrawingMLCTGeomRect {

    /**
     * Each side is a guide name or a number, kept as text.
     */
    public String l;
    public String t;
    public String r;
    public String b;
}
