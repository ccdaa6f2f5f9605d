/*
 * Wraps a split transition that keeps two independent attributes, an in or out dir and a
 * horizontal or vertical orient.
 */
package com.tf.show.doc.anim;

/**
 * p:split (CT_SplitTransition).
 */
public class CTSplitTransition extends DocElement {

    public CTSplitTransition(String name) {
        super(name);
    }

    public void setDirection(STTransitionInOutDirectionType value) {
        setAttributeValue("dir", value);
    }

    public void setOrientation(STDirection value) {
        setAttributeValue("orient", value);
    }
}
