package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_Effect: one effect of an effect container (a shadow, glow, blur, ... model object, or an
 * element the model does not describe, kept as its local name).
 */
public class DrawingMLEGEffect {

    /**
     * Typed as Object, so callers test the kind with instanceof before casting.
     */
    private Object value;

    public DrawingMLEGEffect() {
    }

    public DrawingMLEGEffect(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
