package com.tf.cvcalc.filter;

/**
 * A zip file was given without the name of the template to load from it.
 */
public class CompressFileOpenException extends RuntimeException {

    /**
     * The message is passed unchanged as the exception's detail.
     */
    public CompressFileOpenException(String message) {
        super(message);
    }
}
