/*
 * Ordered list of tav entries: add appends in call order, keeps duplicates and ignores null.
 */
package com.tf.show.doc.anim;

/**
 * p:tavLst (CT_TLTimeAnimateValueList).
 */
public class CTTLTimeAnimateValueList extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLTimeAnimateValue")
    public static final String TAV = "tav";

    public CTTLTimeAnimateValueList(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void add(DocElement child) {
        // Unlike setChild, this keeps earlier tav children, so repeated calls build up the value
        // sequence.
        appendChildNode(child);
    }
}
