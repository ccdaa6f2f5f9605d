/*
 * Element whose one setter stores the corner direction in the dir attribute; callers choose the
 * element name.
 */
package com.tf.show.doc.anim;

/**
 * A transition from a corner (CT_CornerDirectionTransition).
 */
public class CTCornerDirectionTransition extends DocElement {

    public CTCornerDirectionTransition(String name) {
        super(name);
    }

    public void setDirection(STTransitionCornerDirectionType value) {
        setAttributeValue("dir", value);
    }
}
