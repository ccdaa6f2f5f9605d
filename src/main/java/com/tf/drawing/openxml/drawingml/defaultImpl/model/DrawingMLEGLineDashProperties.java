/*
 * Wraps prstDash or custDash as an untyped Object. Nothing checks what is stored, so readers of
 * getValue() must test its type with instanceof and allow null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_LineDashProperties: holds prstDash (DrawingMLCTPresetLineDashProperties) or custDash
 * (DrawingMLCTDashStopList).
 */
public class DrawingMLEGLineDashProperties {

    private Object value;

    public DrawingMLEGLineDashProperties() {
    }

    public DrawingMLEGLineDashProperties(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
