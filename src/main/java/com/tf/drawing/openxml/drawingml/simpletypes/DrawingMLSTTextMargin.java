/*
 * Holds a paragraph margin as a DrawingMLSTCoordinate32 in EMU, parsed by that type.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextMargin: a paragraph margin in EMU.
 */
public class DrawingMLSTTextMargin {

    public final DrawingMLSTCoordinate32 value;

    public DrawingMLSTTextMargin(DrawingMLSTCoordinate32 value) {
        this.value = value;
    }

    public static DrawingMLSTTextMargin parse(String s) {
        // Null text gives null. Otherwise the text is parsed as a 32-bit EMU value, so "457200"
        // keeps 457200, which is half an inch.
        return s == null ? null : new DrawingMLSTTextMargin(DrawingMLSTCoordinate32.parse(s));
    }
}
