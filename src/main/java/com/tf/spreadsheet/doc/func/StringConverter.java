package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.format.DoubleFormatter;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.MissingArgument;

/**
 * Turns one argument into the text a function reads: text as it is, numbers as the General format
 * writes them, empty and left-out arguments as "". An error value ends the evaluation with its
 * code. In strict mode a boolean is #VALUE! instead of "TRUE" or "FALSE".
 */
public class StringConverter {

    /** The significant digits of a number turned into text. */
    private static final int NUMBER_DIGITS = 15;

    private boolean strict;

    /**
     * Starts a conversion for the formula's cell; strict mode is off until it is set.
     */
    public void configure(int sheetIndex, int row, int col, int options, int reserved) {
        strict = false;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public String convert(Object value) {
        return toText(value, strict);
    }

    /**
     * The order matters: null and left-out arguments are caught before any type check, and a
     * strict boolean goes on to the final #VALUE!.
     */
    static String toText(Object value, boolean strict) {
        if (value == null || value instanceof MissingArgument) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number) {
            // Numbers keep 15 significant digits, as DoubleUtil rounds cell values.
            return new DoubleFormatter(((Number) value).doubleValue(), NUMBER_DIGITS).format();
        }
        if (value instanceof Boolean && !strict) {
            return ((Boolean) value) ? "TRUE" : "FALSE";
        }
        if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue) value).getErrorCode());
        }
        // Strict booleans and any type not named above end here as #VALUE!.
        throw new FunctionException((byte) 2);
    }
}
