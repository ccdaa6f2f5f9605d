package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_PositiveFixedAngle: an angle from 0 up to (not including) 360 degrees, in 60000ths of a
 * degree. Values outside the range are brought into it.
 */
public class DrawingMLSTPositiveFixedAngle extends DrawingMLSTAngle {

    /**
     * One full turn in stored units; at 60000 units per degree this is 21600000.
     */
    private static final int FULL = 360 * UNITS_PER_DEGREE;

    public DrawingMLSTPositiveFixedAngle(int value) {
        // The second modulo lifts negative values, which Java's % keeps negative: -90 degrees
        // becomes 270, 450 becomes 90, and exactly 360 becomes 0.
        super(((value % FULL) + FULL) % FULL);
    }

    /**
     * Parses an angle in 60000ths of a degree. Returns null for null input.
     */
    public static DrawingMLSTPositiveFixedAngle parse(String s) {
        if (s == null) {
            return null;
        }
        return new DrawingMLSTPositiveFixedAngle((int) DrawingMLSTCoordinate.parseLong(s));
    }

    /** The angle as a fraction of a full turn, 0 up to 1; 90 degrees gives 0.25. */
    public float getNormalizedValue() {
        return (float) (getDegrees() / 360.0);
    }

    /** The angle this value holds. */
    public DrawingMLSTAngle getAngle() {
        return this;
    }

    /** The angle this value holds, as {@link #getAngle()}. */
    public DrawingMLSTAngle getValue() {
        return this;
    }
}
