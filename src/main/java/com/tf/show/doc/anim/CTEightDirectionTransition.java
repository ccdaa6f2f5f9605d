package com.tf.show.doc.anim;

/**
 * A transition in one of eight directions (CT_EightDirectionTransition).
 */
public class CTEightDirectionTransition extends DocElement {

    public CTEightDirectionTransition(String name) {
        super(name);
    }

    public void setDirection(STTransitionEightDirectionType value) {
        // dir takes one of four sides or four corners, as the enum allows.
        setAttributeValue("dir", value);
    }
}
