/*
 * Holds a sub-shape target element with no typed setters and no declared children.
 */
package com.tf.show.doc.anim;

/**
 * p:subSp, p:inkTgt (CT_TLSubShapeId).
 */
public class CTTLSubShapeId extends DocElement {

    public CTTLSubShapeId(String name) {
        super(name);
    }
}
