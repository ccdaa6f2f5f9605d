package com.tf.show.util;

/**
 * Converts lengths between units: 0 point, 1 pixel (96 dpi), 2 master unit (576 dpi, the
 * presentation model's unit), 3 EMU (914400 per inch).
 */
public final class UnitConverter {

    /**
     * Indexed by unit number; a unit outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private static final long[] PER_INCH = {72, 96, 576, 914400};

    private UnitConverter() {
    }

    /**
     * @return the value in the target unit, rounded to the nearest integer
     */
    public static int convert(int value, int fromUnit, int toUnit) {
        long from = PER_INCH[fromUnit];
        long to = PER_INCH[toUnit];
        // The product is taken as a long so that large lengths times 914400 cannot overflow an
        // int.
        long scaled = (long) value * to;
        long half = from / 2;
        // Rounds half away from zero: 1 pixel is 72/96 = 0.75 points, giving 1, and -1 pixel gives
        // -1.
        return (int) (scaled >= 0 ? (scaled + half) / from : -((-scaled + half) / from));
    }

    /**
     * @return a length in master units (a .ppt length) in EMU
     */
    public static int toEmu(long value) {
        // 1 master unit is 914400 / 576 = 1587.5 EMU, which rounds to 1588.
        return convert((int) value, 2, 3);
    }

    /**
     * @return a .ppt length in master units, the unit .ppt records already use
     */
    public static int toMasterUnits(long value) {
        // The value is already in master units and is only narrowed to an int.
        return (int) value;
    }
}
