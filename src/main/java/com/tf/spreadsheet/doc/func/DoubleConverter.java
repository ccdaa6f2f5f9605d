package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.MissingArgument;

/**
 * Turns one argument into the number a function reads: numbers as they are, text that reads as a
 * number, empty and left-out arguments as 0. Other text is #VALUE!, and an error value ends the
 * evaluation with its code. In strict mode a boolean is #VALUE! instead of 1 or 0.
 */
public class DoubleConverter {

    private boolean strict;

    /**
     * Starts a conversion for the formula's cell; strict mode is off until it is set.
     */
    public void configure(int sheetIndex, int row, int col, int options, int reserved) {
        // Each conversion starts non-strict, so setStrict must come after configure.
        strict = false;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public double convert(Object value) {
        if (value == null || value instanceof MissingArgument) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Spaces around a number are ignored: " 12 " gives 12.
                String text = ((String) value).trim();
                // Empty text throws here, before charAt, so "" is #VALUE!.
                double d = Double.parseDouble(text);
                // Rejects forms Java reads but formulas do not: "NaN", "Infinity", "1e999"
                // (overflows to infinity), and suffixes such as "1d" or "2f".
                if (Double.isNaN(d) || Double.isInfinite(d)
                        || Character.isLetter(text.charAt(text.length() - 1))) {
                    throw new NumberFormatException(text);
                }
                return d;
            } catch (NumberFormatException e) {
                // Code 2 is #VALUE!.
                throw new FunctionException((byte) 2);
            }
        }
        // In strict mode a boolean falls through to #VALUE!.
        if (value instanceof Boolean && !strict) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof ErrorValue) {
            // An error argument ends the evaluation with its own code.
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        throw new FunctionException((byte) 2);
    }
}
