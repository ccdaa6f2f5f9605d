package com.tf.show.doc.anim;

/**
 * p:split (CT_SplitTransition).
 */
public class CTSplitTransition extends DocElement {

    public CTSplitTransition(String name) {
        super(name);
    }
}
