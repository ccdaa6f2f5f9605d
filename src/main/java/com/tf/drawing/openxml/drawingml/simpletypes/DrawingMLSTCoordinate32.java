package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_Coordinate32: a 32-bit position or length in EMU.
 */
public class DrawingMLSTCoordinate32 {

    /** The value in EMU. */
    public final Integer value;

    public DrawingMLSTCoordinate32(int value) {
        this.value = Integer.valueOf(value);
    }

    /**
     * Parses an EMU value; a fractional value is rounded. Returns null for null input.
     */
    public static DrawingMLSTCoordinate32 parse(String s) {
        if (s == null) {
            return null;
        }
        // Parsed as a long and then cast, so a value beyond int range keeps only its low 32 bits.
        return new DrawingMLSTCoordinate32((int) DrawingMLSTCoordinate.parseLong(s));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
