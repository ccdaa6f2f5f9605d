package com.tf.spreadsheet.doc.func;

/**
 * Thrown inside a function's evaluation; the function turns it into the error value of its code.
 */
public class FunctionException extends RuntimeException {

    /**
     * The error code is the only state; the exception carries no message.
     */
    private static final long serialVersionUID = 1L;

    private final byte errorCode;

    public FunctionException(byte errorCode) {
        this.errorCode = errorCode;
    }

    public byte getErrorCode() {
        return errorCode;
    }
}
