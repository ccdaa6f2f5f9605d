package com.tf.show.doc.anim;

/**
 * A transition in or out (CT_InOutTransition).
 */
public class CTInOutTransition extends DocElement {

    public CTInOutTransition(String name) {
        super(name);
    }

    public void setDirection(STTransitionInOutDirectionType value) {
        // dir is in or out, as for zoom inwards or outwards.
        setAttributeValue("dir", value);
    }
}
