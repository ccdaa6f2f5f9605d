package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_PositiveCoordinate: a non-negative length in EMU.
 */
public class DrawingMLSTPositiveCoordinate {

    /** The length in EMU. */
    public final Long value;

    public DrawingMLSTPositiveCoordinate(long value) {
        // Negative input becomes 0, so the value is never negative.
        this.value = Long.valueOf(Math.max(0L, value));
    }

    /**
     * Parses an EMU value; negative values are clamped to 0. Returns null for null input.
     */
    public static DrawingMLSTPositiveCoordinate parse(String s) {
        if (s == null) {
            return null;
        }
        // Fractional text is rounded by parseLong before the clamp.
        return new DrawingMLSTPositiveCoordinate(DrawingMLSTCoordinate.parseLong(s));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
