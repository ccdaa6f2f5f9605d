package com.tf.drawing.openxml.vml.im;

import java.util.Locale;

/**
 * Lengths written as CSS2 values ("12pt", "1.5in", "20px", "-3.2mm") or as bare numbers, as VML
 * styles and DrawingML attributes carry them, converted between units at 96 pixels, 72 points
 * and 914400 EMU per inch.
 * <p>
 * In {@link #convert} the unit is the unit wanted and a bare number is EMU (the DrawingML unit).
 * In the other methods the unit is the unit of a bare number; a suffix in the text wins.
 */
public final class CSS2UnitValue {

    /** Length units, each with its size in EMU. */
    public enum Unit {
        /**
         * Sizes in EMU: 914400 / 96 = 9525 per pixel, 914400 / 72 = 12700 per point, and a pica is
         * 12 points (152400).
         */
        PIXEL("px", 9525.0),
        POINT("pt", 12700.0),
        EMU("emu", 1.0),
        INCH("in", 914400.0),
        CM("cm", 360000.0),
        MM("mm", 36000.0),
        PICA("pc", 152400.0),
        /** Font-relative units, read at 12pt. */
        EM("em", 152400.0),
        /**
         * An ex is taken as half an em, that is 6pt.
         */
        EX("ex", 76200.0);

        private final String suffix;

        private final double emu;

        Unit(String suffix, double emu) {
            this.suffix = suffix;
            this.emu = emu;
        }

        /** Returns the number of EMU in one of this unit. */
        public double toEmu() {
            return emu;
        }

        /** Returns the CSS suffix of this unit. */
        public String getSuffix() {
            return suffix;
        }

        static Unit fromSuffix(String s) {
            for (Unit u : values()) {
                if (u.suffix.equals(s)) {
                    return u;
                }
            }
            return null;
        }
    }

    private CSS2UnitValue() {
    }

    /**
     * Returns the length in EMU; a bare number is read in {@code bareUnit}.
     *
     * @throws NumberFormatException when the text is not a length
     */
    public static double parseToEmu(String text, Unit bareUnit) {
        if (text == null) {
            throw new NumberFormatException("null length");
        }
        // Lower-casing lets "12PT" match the lower-case suffixes; Locale.ROOT keeps locale case
        // rules out of it.
        String s = text.trim().toLowerCase(Locale.ROOT);
        if (s.isEmpty()) {
            throw new NumberFormatException("empty length");
        }
        Unit unit = bareUnit;
        int end = s.length();
        // The trailing run of letters is the unit: "1.5in" splits into "1.5" and "in".
        while (end > 0 && Character.isLetter(s.charAt(end - 1))) {
            end--;
        }
        if (end < s.length()) {
            unit = Unit.fromSuffix(s.substring(end));
            if (unit == null) {
                throw new NumberFormatException("unknown unit in " + text);
            }
            // The trim allows a space before the unit, as in "12 pt". Text that is only a unit,
            // such as "pt", leaves an empty number and throws.
            s = s.substring(0, end).trim();
        }
        // Example: "1.5in" gives 1.5 * 914400 = 1371600 EMU; signs and decimals are read by
        // Double.parseDouble.
        return Double.parseDouble(s) * unit.emu;
    }

    /**
     * Converts a length to {@code target}; a bare number is EMU.
     */
    public static double convert(String text, Unit target) {
        // Example: "914400" to INCH gives 1.0, and "1in" to PIXEL gives 96.
        return parseToEmu(text, Unit.EMU) / target.emu;
    }

    /**
     * Returns the length in pixels; a bare number is read in {@code bareUnit}.
     */
    public static double toPixel(String text, Unit bareUnit) {
        // Example: "12pt" gives 152400 / 9525 = 16 pixels.
        return parseToEmu(text, bareUnit) / Unit.PIXEL.emu;
    }

    /**
     * Returns the length in points; a bare number is read in {@code bareUnit}.
     */
    public static double toPoint(String text, Unit bareUnit) {
        return parseToEmu(text, bareUnit) / Unit.POINT.emu;
    }

    /**
     * Returns the length in pixels; a bare number is read in {@code bareUnit}.
     */
    public static double parse(String text, Unit bareUnit) {
        return toPixel(text, bareUnit);
    }

    /**
     * Returns the length in pixels; a bare number is read in {@code bareUnit}.
     */
    public static double parseValue(String text, Unit bareUnit) {
        return toPixel(text, bareUnit);
    }

    /**
     * Returns the length in pixels; a bare number is read in {@code bareUnit}.
     */
    public static double parseLength(String text, Unit bareUnit) {
        return toPixel(text, bareUnit);
    }
}
