package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_PositivePercentage: a percentage of 0 or more, in 1000ths of a percent. Values outside the range are clamped.
 */
public class DrawingMLSTPositivePercentage extends DrawingMLSTPercentage {

    public DrawingMLSTPositivePercentage(int value) {
        // Negative values become 0, so -25000 (-25%) is stored as 0; values above 100% are kept.
        super(Math.max(0, Math.min(Integer.MAX_VALUE, value)));
    }

    /**
     * Parses a percentage; returns null for null input.
     */
    public static DrawingMLSTPositivePercentage parse(String s) {
        if (s == null) {
            return null;
        }
        return new DrawingMLSTPositivePercentage(parseValue(s));
    }

    /**
     * Same as {@link #parse(String)}.
     */
    public static DrawingMLSTPositivePercentage valueOf(String s) {
        return parse(s);
    }
}
