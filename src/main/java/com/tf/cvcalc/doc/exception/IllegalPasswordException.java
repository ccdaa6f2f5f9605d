package com.tf.cvcalc.doc.exception;

/**
 * The password given for an encrypted file is wrong.
 */
public class IllegalPasswordException extends RuntimeException {

    /**
     * Carries only a message, with no cause chained.
     */
    public IllegalPasswordException(String message) {
        super(message);
    }
}
