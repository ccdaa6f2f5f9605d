package com.tf.spreadsheet.doc.util;

/**
 * Converts lengths: file lengths to the unit of the sheet's print margins (71.1 to the inch, see
 * PrintInfo), and twips to points.
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    public static double fromInch(double inch) {
        // 0.75 inch gives 53.325.
        return inch * 71.1;
    }

    /** Twips (a twentieth of a point) in points: 255 gives 12.75. */
    public static double toPoints(int twips) {
        return twips / 20.0;
    }
}
