package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_ShadeProperties: holds the lin or path element of a gradient fill.
 */
public class DrawingMLEGShadeProperties {

    /**
     * setValue accepts any Object, not only the two types named on getValue.
     */
    private Object value;

    public DrawingMLEGShadeProperties() {
    }

    public DrawingMLEGShadeProperties(Object value) {
        this.value = value;
    }

    /** A DrawingMLCTLinearShadeProperties or DrawingMLCTPathShadeProperties, or null. */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
