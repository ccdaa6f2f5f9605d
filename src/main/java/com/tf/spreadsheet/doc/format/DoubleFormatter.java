package com.tf.spreadsheet.doc.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Formats a number as the General format shows it: rounded to a number of significant digits,
 * without trailing zeros, and in scientific notation ("1.5E-16", "1E+20") when plain digits
 * would not show it within that precision.
 */
public class DoubleFormatter {

    /** The smallest power of ten that is still written in plain digits. */
    private static final int MIN_PLAIN_EXPONENT = -9;

    private final double value;
    private final int precision;

    /**
     * @param value
     *            the number
     * @param precision
     *            the number of significant digits
     */
    public DoubleFormatter(double value, int precision) {
        this.value = value;
        this.precision = precision;
    }

    public String format() {
        if (value == 0) {
            return "0";
        }
        // Rounds the double's exact binary value. A NaN or infinite value throws
        // NumberFormatException here.
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(precision, RoundingMode.HALF_UP))
                .stripTrailingZeros();
        // The power of ten of the leading digit: for 1.5E-16, precision 2 and scale 17 give 2-17-1
        // = -16.
        int exponent = rounded.precision() - rounded.scale() - 1;
        if (exponent >= MIN_PLAIN_EXPONENT && exponent < precision) {
            return rounded.toPlainString();
        }
        String mantissa = rounded.movePointLeft(exponent).toPlainString();
        int magnitude = Math.abs(exponent);
        // One-digit exponents get a leading 0, so with precision 5, 1e7 gives "1E+07", while -16
        // gives "1.5E-16".
        return mantissa + (exponent < 0 ? "E-" : "E+") + (magnitude < 10 ? "0" : "") + magnitude;
    }
}
