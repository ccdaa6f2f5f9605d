package com.tf.spreadsheet.filter;

/**
 * A file that a filter could not convert; the code tells why (2: no input, 3: a read error).
 */
public class ConversionException extends RuntimeException {

    private final int code;

    public ConversionException(int code) {
        this(code, null, null);
    }

    public ConversionException(int code, String message) {
        this(code, message, null);
    }

    public ConversionException(int code, String message, Throwable cause) {
        // With no message, the code goes in the text: "conversion failed (3)".
        super(message != null ? message : "conversion failed (" + code + ")", cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
