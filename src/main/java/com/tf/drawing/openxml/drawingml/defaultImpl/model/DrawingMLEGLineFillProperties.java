package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_LineFillProperties: holds the fill of a line (noFill, solidFill, gradFill or pattFill model
 * object).
 */
public class DrawingMLEGLineFillProperties {

    /**
     * Accepts any Object; the kind of line fill is told by instanceof.
     */
    private Object value;

    public DrawingMLEGLineFillProperties() {
    }

    public DrawingMLEGLineFillProperties(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
