package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_RegularTextRun (r): text with its run properties (rPr may be null).
 */
public class DrawingMLCTRegularTextRun {

    /**
     * Null when the run has no rPr, so check it before reading its fields.
     */
    public DrawingMLCTTextCharacterProperties rPr;
    /** The text; "" for an empty t element. */
    public String t;
}
