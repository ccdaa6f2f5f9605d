/*
 * Wheel transition element carrying only a spokes attribute.
 */
package com.tf.show.doc.anim;

/**
 * p:wheel (CT_WheelTransition).
 */
public class CTWheelTransition extends DocElement {

    public CTWheelTransition(String name) {
        super(name);
    }

    public void setSpokes(long value) {
        // The primitive is boxed to a Long before it goes into the attribute map.
        setAttributeValue("spokes", value);
    }
}
