package com.tf.spreadsheet.doc.format;

/**
 * Thrown when a date serial number cannot be turned into a date (or back), such as a negative
 * serial or one beyond the year 9999.
 */
public class SerialNumberConversionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so date conversions need not declare it.
     */
    public SerialNumberConversionException(String message) {
        super(message);
    }
}
