package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_Coordinate: a position in EMU (914400 per inch), possibly negative.
 */
public class DrawingMLSTCoordinate {

    /** The coordinate in EMU. */
    public final Long value;

    public DrawingMLSTCoordinate(long value) {
        this.value = Long.valueOf(value);
    }

    /**
     * Parses an EMU value; a fractional value is rounded. Returns null for null input.
     */
    public static DrawingMLSTCoordinate parse(String s) {
        if (s == null) {
            return null;
        }
        return new DrawingMLSTCoordinate(parseLong(s));
    }

    static long parseLong(String s) {
        String t = s.trim();
        try {
            // Whole numbers take the exact long path; only on failure is the text read as a double
            // and rounded, so "12.5" gives 13 and "1e3" gives 1000. Text neither form reads throws
            // NumberFormatException.
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            return Math.round(Double.parseDouble(t));
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
