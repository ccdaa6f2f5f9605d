/*
 * Holds spacing in hundredths of a point, so a value of 1200 is 12 points.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextSpacingPoint: spacing in 100ths of a point.
 */
public class DrawingMLSTTextSpacingPoint {

    public final Integer value;

    public DrawingMLSTTextSpacingPoint(int value) {
        this.value = value;
    }

    public static DrawingMLSTTextSpacingPoint parse(String s) {
        // Integer.parseInt accepts only whole numbers after trimming; "600" gives 6 points. Null
        // gives null.
        return s == null ? null : new DrawingMLSTTextSpacingPoint(Integer.parseInt(s.trim()));
    }
}
