package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_Angle (and ST_FixedAngle): an angle in 60000ths of a degree.
 */
public class DrawingMLSTAngle {

    /** Units of the value per degree. */
    public static final int UNITS_PER_DEGREE = 60000;

    /** The angle in 60000ths of a degree. */
    public final Integer value;

    public DrawingMLSTAngle(int value) {
        this.value = Integer.valueOf(value);
    }

    /**
     * Parses an angle in 60000ths of a degree. Returns null for null input.
     */
    public static DrawingMLSTAngle parse(String s) {
        if (s == null) {
            return null;
        }
        // Goes through parseLong, so a fractional value rounds; the cast then keeps only the low
        // 32 bits of a value beyond int range.
        return new DrawingMLSTAngle((int) DrawingMLSTCoordinate.parseLong(s));
    }

    /** The angle in degrees; for example 5400000 gives 90.0. */
    public double getDegrees() {
        return value.intValue() / (double) UNITS_PER_DEGREE;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
