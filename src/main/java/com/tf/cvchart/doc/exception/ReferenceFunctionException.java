package com.tf.cvchart.doc.exception;

/**
 * A chart's reference formula that does not point at cells that can be read: not a single area,
 * or a sheet the book does not hold.
 */
public class ReferenceFunctionException extends Exception {

    /**
     * A checked exception, so callers of resolveStrings must handle an unreadable reference.
     */
    public ReferenceFunctionException(String message) {
        super(message);
    }
}
