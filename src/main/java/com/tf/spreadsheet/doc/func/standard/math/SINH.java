package com.tf.spreadsheet.doc.func.standard.math;

/**
 * The hyperbolic sine of the SINH worksheet function.
 */
public final class SINH {

    private SINH() {
    }

    /**
     * Follows Math.sinh, so for |x| above about 710 the result is ±infinity.
     */
    public static double sinh(double x) {
        return Math.sinh(x);
    }
}
