package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_Percentage: a percentage in 1000ths of a percent (100000 = 100%). The "50%" form of newer
 * writers is accepted as well.
 */
public class DrawingMLSTPercentage {

    /** 100% in the units of the value. */
    public static final int HUNDRED_PERCENT = 100000;

    /** The percentage in 1000ths of a percent. */
    public final Integer value;

    public DrawingMLSTPercentage(int value) {
        this.value = Integer.valueOf(value);
    }

    /**
     * Parses a percentage; returns null for null input.
     */
    public static DrawingMLSTPercentage parse(String s) {
        if (s == null) {
            return null;
        }
        return new DrawingMLSTPercentage(parseValue(s));
    }

    /**
     * Same as {@link #parse(String)}.
     */
    public static DrawingMLSTPercentage valueOf(String s) {
        return parse(s);
    }

    /**
     * Parses "50000" (1000ths of a percent) or "50%" into 1000ths of a percent.
     */
    public static int parseValue(String s) {
        String t = s.trim();
        if (t.endsWith("%")) {
            // The "%" form is in whole percent, so it is scaled by 1000 and rounded: "50%" gives
            // 50000 and "12.3456%" gives 12346.
            return (int) Math.round(Double.parseDouble(t.substring(0, t.length() - 1)) * 1000);
        }
        // The plain form may also be fractional; parseLong rounds it.
        return (int) DrawingMLSTCoordinate.parseLong(t);
    }

    /** The value as a fraction; for example 50000 gives 0.5. */
    public float getRatio() {
        return value.intValue() / (float) HUNDRED_PERCENT;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
