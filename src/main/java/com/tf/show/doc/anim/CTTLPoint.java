package com.tf.show.doc.anim;

/**
 * A point of a motion or scale (CT_TLPoint).
 */
public class CTTLPoint extends DocElement {

    public CTTLPoint(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setX(AnimPercentage value) {
        // x and y are separate keys; each setter replaces only its own value.
        setAttributeValue("x", value);
    }

    public void setY(AnimPercentage value) {
        setAttributeValue("y", value);
    }
}
