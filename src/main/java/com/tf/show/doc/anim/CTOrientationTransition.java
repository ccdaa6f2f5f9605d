package com.tf.show.doc.anim;

/**
 * A transition with a direction of horz or vert (CT_OrientationTransition).
 */
public class CTOrientationTransition extends DocElement {

    public CTOrientationTransition(String name) {
        super(name);
    }

    public void setDirection(STDirection value) {
        // dir is horz or vert, shared by blinds, checker, comb and randomBar.
        setAttributeValue("dir", value);
    }
}
