package com.tf.cvcalc.doc.filter.xlsx.exception;

/**
 * A part that an .xlsx package should contain (or that a relationship points at) is missing.
 * Unchecked: importers let it reach the caller that can skip the part.
 */
public class PartNotFoundException extends RuntimeException {

    /**
     * A fixed serial version keeps serialized instances readable after this class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    public PartNotFoundException() {
        super();
    }

    public PartNotFoundException(String message) {
        super(message);
    }
}
