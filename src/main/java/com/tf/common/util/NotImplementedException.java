package com.tf.common.util;

/**
 * A feature the program does not handle.
 */
public class NotImplementedException extends RuntimeException {

    /**
     * The exception is unchecked, so it passes through methods that declare no throws.
     */
    public NotImplementedException(String message) {
        super(message);
    }
}
