/*
 * Holds a relative RGB change with one AnimPercentage attribute for each channel, under the keys
 * r, g and b.
 */
package com.tf.show.doc.anim;

/**
 * p:rgb (CT_TLByRgbColorTransform).
 */
public class CTTLByRgbColorTransform extends DocElement {

    public CTTLByRgbColorTransform(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setRed(AnimPercentage value) {
        setAttributeValue("r", value);
    }

    public void setGreen(AnimPercentage value) {
        setAttributeValue("g", value);
    }

    public void setBlue(AnimPercentage value) {
        setAttributeValue("b", value);
    }
}
