package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_FillProperties: holds the one fill element of a container (noFill, solidFill, gradFill,
 * blipFill, pattFill or grpFill model object).
 */
public class DrawingMLEGFillProperties {

    /**
     * Accepts any Object, and the kind of fill is told apart only by instanceof on getValue.
     */
    private Object value;

    public DrawingMLEGFillProperties() {
    }

    public DrawingMLEGFillProperties(Object value) {
        this.value = value;
    }

    /** The fill model object, or null. */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
