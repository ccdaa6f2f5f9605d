/*
 * Wraps a transition element whose only typed setter records the side it comes from under the dir
 * attribute.
 */
package com.tf.show.doc.anim;

/**
 * A transition from a side (CT_SideDirectionTransition).
 */
public class CTSideDirectionTransition extends DocElement {

    public CTSideDirectionTransition(String name) {
        super(name);
    }

    public void setDirection(STTransitionSideDirectionType value) {
        setAttributeValue("dir", value);
    }
}
