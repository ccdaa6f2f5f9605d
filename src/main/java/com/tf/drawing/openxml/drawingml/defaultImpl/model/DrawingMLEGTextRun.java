package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_TextRun: one run of a paragraph (DrawingMLCTRegularTextRun, DrawingMLCTTextLineBreak or
 * DrawingMLCTTextField).
 */
public class DrawingMLEGTextRun {

    /**
     * Object-typed; use instanceof to tell a text run, line break or field apart before casting.
     */
    private Object value;

    public DrawingMLEGTextRun() {
    }

    public DrawingMLEGTextRun(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
