/*
 * Wraps effectLst or effectDag as an untyped Object. The setter does not check the type, so
 * readers of getValue() must test with instanceof and allow null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_EffectProperties: holds effectLst (DrawingMLCTEffectList) or effectDag
 * (DrawingMLCTEffectContainer).
 */
public class DrawingMLEGEffectProperties {

    private Object value;

    public DrawingMLEGEffectProperties() {
    }

    public DrawingMLEGEffectProperties(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
