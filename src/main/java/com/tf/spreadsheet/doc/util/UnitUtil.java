package com.tf.spreadsheet.doc.util;

/**
 * Unit conversions of the spreadsheet model.
 */
public final class UnitUtil {

    private UnitUtil() {
    }

    /** Points to twips (a twentieth of a point), rounded. */
    public static int pointsToTwips(double points) {
        // 12.75 points give 255 twips, the inverse of UnitConverter.toPoints. Halves round up.
        return (int) Math.round(points * 20);
    }
}
