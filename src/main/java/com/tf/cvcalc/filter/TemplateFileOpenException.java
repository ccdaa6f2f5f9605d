package com.tf.cvcalc.filter;

/**
 * The zip file does not hold the template asked for.
 */
public class TemplateFileOpenException extends RuntimeException {

    /**
     * The message is passed unchanged as the exception's detail.
     */
    public TemplateFileOpenException(String message) {
        super(message);
    }
}
