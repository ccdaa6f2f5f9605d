/*
 * Wraps the autofit choice of a text body as an Object. BodyPrTagHandler sets one of the three
 * autofit model objects; with no autofit child it stays null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_TextAutofit: holds noAutofit, normAutofit or spAutoFit.
 */
public class DrawingMLEGTextAutofit {

    private Object value;

    public DrawingMLEGTextAutofit() {
    }

    public DrawingMLEGTextAutofit(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
