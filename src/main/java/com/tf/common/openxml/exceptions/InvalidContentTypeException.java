package com.tf.common.openxml.exceptions;

/**
 * A content type that is malformed, or that differs from the one a part was expected to have (unchecked).
 */
public class InvalidContentTypeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Thrown by OpcPackageReader.open with the part name and both content types.
     */
    public InvalidContentTypeException(String message) {
        super(message);
    }
}
