package com.tf.show.doc.anim;

/**
 * An element without content of its own (CT_Empty).
 */
public class CTEmpty extends DocElement {

    /**
     * The name given decides the element, for example circle, dissolve, dgm or chart.
     */
    public CTEmpty(String name) {
        super(name);
    }
}
