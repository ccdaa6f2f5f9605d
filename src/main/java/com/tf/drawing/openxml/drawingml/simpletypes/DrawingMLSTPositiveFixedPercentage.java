package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_PositiveFixedPercentage: a percentage from 0 to 100%, in 1000ths of a percent. Values outside the range are clamped.
 */
public class DrawingMLSTPositiveFixedPercentage extends DrawingMLSTPercentage {

    public DrawingMLSTPositiveFixedPercentage(int value) {
        // Clamped into 0 to 100%: 120000 (120%) is stored as 100000, and -5000 as 0.
        super(Math.max(0, Math.min(HUNDRED_PERCENT, value)));
    }

    /**
     * Parses a percentage; returns null for null input.
     */
    public static DrawingMLSTPositiveFixedPercentage parse(String s) {
        if (s == null) {
            return null;
        }
        // Null is handled above; the number read by parseValue is then clamped.
        return new DrawingMLSTPositiveFixedPercentage(parseValue(s));
    }

    /**
     * Same as {@link #parse(String)}.
     */
    public static DrawingMLSTPositiveFixedPercentage valueOf(String s) {
        return parse(s);
    }
}
