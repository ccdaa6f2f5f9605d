package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The effects of an effect style (a theme's effectStyle): the shadow, when it has one.
 */
public class EffectFormatContext {

    /** The outer or preset shadow, or null. */
    public ShadowFormatContext shadowFormatContext;

    /** A deep copy. */
    public EffectFormatContext copy() {
        EffectFormatContext c = new EffectFormatContext();
        // The shadow is copied too, so changes to the copy leave this style's shadow unchanged.
        c.shadowFormatContext = (shadowFormatContext == null) ? null : shadowFormatContext.copy();
        return c;
    }
}
