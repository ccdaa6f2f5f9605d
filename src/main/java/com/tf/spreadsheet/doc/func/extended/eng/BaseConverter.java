package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Number base conversions of the engineering functions. Numbers are at most 10 digits in every
 * base; a negative number is written as its 10-digit two's complement.
 */
final class BaseConverter {

    /**
     * With 10 digits, octal holds 30 bits, binary 10 bits and hex 40 bits.
     */
    private static final int MAX_DIGITS = 10;

    private BaseConverter() {
    }

    /**
     * Reads octal text of at most 10 digits; 10 digits starting with 4 to 7 are negative.
     *
     * @throws FunctionException
     *             #NUM! when the text is not such octal text
     */
    static long octalToDecimal(String octal) {
        // The length is checked first, so the value below never takes more than 30 bits and cannot
        // overflow.
        if (octal.length() > MAX_DIGITS) {
            throw new FunctionException((byte) 5);
        }
        long value = 0;
        for (int i = 0; i < octal.length(); i++) {
            char c = octal.charAt(i);
            if (c < '0' || c > '7') {
                throw new FunctionException((byte) 5);
            }
            value = value * 8 + (c - '0');
        }
        // limit is 2^30. "7777777777" reads 2^30 - 1 and gives -1. "4000000000" is the first
        // negative number, -2^29. An empty text gives 0.
        long limit = 1L << (3 * MAX_DIGITS);
        return value >= limit / 2 ? value - limit : value;
    }

    static String toBinary(long value) {
        return toBase(value, 1);
    }

    /**
     * Padding example: toBinary(5, 4) gives "0101".
     */
    static String toBinary(long value, int places) {
        return pad(toBase(value, 1), value, places);
    }

    static String toHex(long value) {
        return toBase(value, 4);
    }

    static String toHex(long value, int places) {
        return pad(toBase(value, 4), value, places);
    }

    /**
     * Writes a number in base 2 to the power of bitsPerDigit, a negative one as 10 digits.
     *
     * @throws FunctionException
     *             #NUM! when the number does not fit 10 digits
     */
    private static String toBase(long value, int bitsPerDigit) {
        // In binary, limit is 1024, so the range is -512 to 511. -1 becomes 1023, which is
        // "1111111111". In hex, -1 becomes "FFFFFFFFFF".
        long limit = 1L << (bitsPerDigit * MAX_DIGITS);
        if (value < -limit / 2 || value >= limit / 2) {
            throw new FunctionException((byte) 5);
        }
        // Long.toString writes lowercase letters, and the functions show hex digits in capitals.
        return Long.toString(value < 0 ? value + limit : value, 1 << bitsPerDigit).toUpperCase();
    }

    /**
     * Pads the digits of a positive number with zeros to places digits; a negative number keeps
     * its 10 digits.
     *
     * @throws FunctionException
     *             #NUM! when places is not 1 to 10 or the digits do not fit
     */
    private static String pad(String digits, long value, int places) {
        // places is not checked for a negative number; its 10 digits always stand.
        if (value < 0) {
            return digits;
        }
        // Fewer places than the digits need gives #NUM!, the same as more than 10 places.
        if (places < digits.length() || places > MAX_DIGITS) {
            throw new FunctionException((byte) 5);
        }
        StringBuilder padded = new StringBuilder();
        for (int i = digits.length(); i < places; i++) {
            padded.append('0');
        }
        return padded.append(digits).toString();
    }
}
