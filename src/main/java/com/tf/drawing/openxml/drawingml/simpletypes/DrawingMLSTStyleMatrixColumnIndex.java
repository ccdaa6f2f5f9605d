/*
 * Holds a style matrix index as a plain int, parsed from attribute text after trimming.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_StyleMatrixColumnIndex: an index into a theme's style matrix.
 */
public class DrawingMLSTStyleMatrixColumnIndex {

    public final int value;

    public DrawingMLSTStyleMatrixColumnIndex(int value) {
        this.value = value;
    }

    public static DrawingMLSTStyleMatrixColumnIndex parse(String s) {
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, such
        // as "1.5"; null text gives null.
        return s == null ? null : new DrawingMLSTStyleMatrixColumnIndex(Integer.parseInt(s.trim()));
    }
}
