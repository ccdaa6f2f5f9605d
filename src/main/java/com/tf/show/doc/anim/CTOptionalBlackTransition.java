/*
 * Wraps a transition element whose one typed setter autoboxes its primitive flag into the thruBlk
 * attribute.
 */
package com.tf.show.doc.anim;

/**
 * A transition optionally through black (CT_OptionalBlackTransition).
 */
public class CTOptionalBlackTransition extends DocElement {

    public CTOptionalBlackTransition(String name) {
        super(name);
    }

    public void setThroughBlack(boolean value) {
        setAttributeValue("thruBlk", value);
    }
}
