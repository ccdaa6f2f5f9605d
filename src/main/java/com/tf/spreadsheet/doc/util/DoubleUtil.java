package com.tf.spreadsheet.doc.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Helpers for the doubles that cells hold.
 */
public final class DoubleUtil {

    /** A spreadsheet keeps 15 significant digits. */
    private static final MathContext PRECISION = new MathContext(15);

    private DoubleUtil() {
    }

    /**
     * Rounds a value to the 15 significant digits a spreadsheet keeps, so binary noise such as
     * 0.1 + 0.2 = 0.30000000000000004 reads back as 0.3. NaN and infinities stay as they are.
     */
    public static double fixDouble(double value) {
        // Zero returns early because BigDecimal drops the sign of -0.0. NaN and infinities return
        // early because BigDecimal cannot hold them.
        if (Double.isNaN(value) || Double.isInfinite(value) || value == 0) {
            return value;
        }
        // new BigDecimal(double) takes the exact binary value, and rounding it to 15 digits takes
        // away the noise past the last digit a spreadsheet keeps.
        return new BigDecimal(value).round(PRECISION).doubleValue();
    }
}
