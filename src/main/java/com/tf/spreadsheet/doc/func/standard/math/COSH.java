package com.tf.spreadsheet.doc.func.standard.math;

/**
 * The hyperbolic cosine of the COSH worksheet function.
 */
public final class COSH {

    private COSH() {
    }

    /**
     * Follows Math.cosh, so for |x| above about 710 the result is infinity.
     */
    public static double cosh(double x) {
        return Math.cosh(x);
    }
}
