package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextFontSize: a font size in hundredths of a point (1100 = 11 pt), 100 to 400000.
 */
public class DrawingMLSTTextFontSize {

    /** The size in hundredths of a point. */
    public final Integer value;

    public DrawingMLSTTextFontSize(int value) {
        this.value = Integer.valueOf(value);
    }

    /**
     * Parses a size in hundredths of a point. Returns null for null input.
     */
    public static DrawingMLSTTextFontSize parse(String s) {
        if (s == null) {
            return null;
        }
        return new DrawingMLSTTextFontSize((int) DrawingMLSTCoordinate.parseLong(s));
    }

    /** The size in points. */
    public float getPoints() {
        // Float division keeps the fraction: 1050 gives 10.5 pt, 100 gives 1 pt, 400000 gives 4000
        // pt.
        return value.intValue() / 100f;
    }
}
