/*
 * Holds a text column count as an int, parsed from the attribute text.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextColumnCount: the number of text columns, 1 to 16.
 */
public class DrawingMLSTTextColumnCount {

    public final int value;

    public DrawingMLSTTextColumnCount(int value) {
        this.value = value;
    }

    public static DrawingMLSTTextColumnCount parse(String s) {
        // The value is kept exactly as parsed. Text that is not an integer throws
        // NumberFormatException, and null gives null.
        return s == null ? null : new DrawingMLSTTextColumnCount(Integer.parseInt(s.trim()));
    }
}
