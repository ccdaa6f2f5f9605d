package com.tf.spreadsheet.doc.util;

/**
 * Converts file lengths to the unit of the sheet's print margins (71.1 to the inch, see PrintInfo).
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    public static double fromInch(double inch) {
        return inch * 71.1;
    }
}
