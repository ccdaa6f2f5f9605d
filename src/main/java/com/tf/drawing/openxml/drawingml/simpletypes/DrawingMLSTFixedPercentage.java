package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_FixedPercentage: a percentage from -100% to 100%, in 1000ths of a percent. Values outside the range are clamped.
 */
public class DrawingMLSTFixedPercentage extends DrawingMLSTPercentage {

    public DrawingMLSTFixedPercentage(int value) {
        // Clamped to -100000..100000, so 150000 becomes 100000 and "-120%" becomes -100000.
        super(Math.max(-HUNDRED_PERCENT, Math.min(HUNDRED_PERCENT, value)));
    }

    /**
     * Parses a percentage; returns null for null input.
     */
    public static DrawingMLSTFixedPercentage parse(String s) {
        if (s == null) {
            return null;
        }
        return new DrawingMLSTFixedPercentage(parseValue(s));
    }

    /**
     * Same as {@link #parse(String)}.
     */
    public static DrawingMLSTFixedPercentage valueOf(String s) {
        return parse(s);
    }
}
