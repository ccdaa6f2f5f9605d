package com.tf.spreadsheet.doc.format;

/**
 * A number-format code that cannot be read: an unclosed quote or bracket, or more than four
 * sections.
 */
public class FormatException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * A checked exception, so callers of FormatParser.parse must handle it.
     */
    public FormatException(String message) {
        super(message);
    }
}
