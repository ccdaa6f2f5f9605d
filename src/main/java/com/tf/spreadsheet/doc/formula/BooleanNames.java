package com.tf.spreadsheet.doc.formula;

/**
 * The names of the boolean values, as formulas and files write them.
 */
public final class BooleanNames {

    private BooleanNames() {
    }

    public static String getTrueString() {
        // These are fixed English names, whatever the locale.
        return "TRUE";
    }

    public static String getFalseString() {
        return "FALSE";
    }
}
