package com.tf.common.openxml.exceptions;

/**
 * A part of an OPC package has no content type in [Content_Types].xml. Unchecked.
 */
public class MissingContentTypeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MissingContentTypeException() {
        // The no-argument form carries a fixed message that names no part.
        super("part without a content type");
    }

    public MissingContentTypeException(String message) {
        super(message);
    }
}
