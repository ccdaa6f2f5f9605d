package com.tf.show.filter;

/**
 * A presentation filter failure with its error code (e.g. 1002 missing part, 1006 unreadable package).
 */
public class ShowFilterException extends RuntimeException {

    /**
     * Kept as well as put in the message, so callers can branch on the code without parsing text.
     */
    private final int errorCode;

    public ShowFilterException(int errorCode) {
        super("show filter error " + errorCode);
        this.errorCode = errorCode;
    }

    public ShowFilterException(int errorCode, Throwable cause) {
        super("show filter error " + errorCode, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
