package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_LineWidth: a line width in EMU, 0 to 20116800 (12700 EMU per point).
 */
public class DrawingMLSTLineWidth extends DrawingMLSTCoordinate32 {

    public static final int MAX = 20116800;

    public DrawingMLSTLineWidth(int value) {
        // Clamped to 0..20116800 EMU, which is 0 to 1584 points.
        super(Math.max(0, Math.min(MAX, value)));
    }

    /**
     * Parses a width in EMU, clamped to the allowed range. Returns null for null input.
     */
    public static DrawingMLSTLineWidth parse(String s) {
        if (s == null) {
            return null;
        }
        return new DrawingMLSTLineWidth((int) DrawingMLSTCoordinate.parseLong(s));
    }

    /** The width in points. */
    public double getPoints() {
        // For example 12700 gives 1.0 and 9525 gives 0.75.
        return value.intValue() / 12700.0;
    }
}
