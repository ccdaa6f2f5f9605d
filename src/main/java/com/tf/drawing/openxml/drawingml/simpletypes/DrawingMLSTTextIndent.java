/*
 * Holds a paragraph indent as a DrawingMLSTCoordinate32 in EMU, parsed by that type.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextIndent: a paragraph indent in EMU.
 */
public class DrawingMLSTTextIndent {

    public final DrawingMLSTCoordinate32 value;

    public DrawingMLSTTextIndent(DrawingMLSTCoordinate32 value) {
        this.value = value;
    }

    public static DrawingMLSTTextIndent parse(String s) {
        // Fractional text is rounded by the coordinate parser, so "-342900.4" gives -342900. Null
        // gives null.
        return s == null ? null : new DrawingMLSTTextIndent(DrawingMLSTCoordinate32.parse(s));
    }
}
