/*
 * Wraps a DrawingMLSTCoordinate32 so an EMU length can be passed as a positive 32-bit coordinate;
 * parsing goes through DrawingMLSTCoordinate32.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_PositiveCoordinate32: a non-negative 32-bit length in EMU.
 */
public class DrawingMLSTPositiveCoordinate32 {

    public final DrawingMLSTCoordinate32 value;

    public DrawingMLSTPositiveCoordinate32(DrawingMLSTCoordinate32 value) {
        this.value = value;
    }

    public static DrawingMLSTPositiveCoordinate32 parse(String s) {
        // Null text gives null; "12700" holds a coordinate of 12700, and "1.6" is rounded to 2 by
        // the shared parser.
        return s == null ? null : new DrawingMLSTPositiveCoordinate32(DrawingMLSTCoordinate32.parse(s));
    }
}
