/*
 * Exclusive time node whose common timing data lives in a cTn child, read as
 * CTTLCommonTimeNodeData.
 */
package com.tf.show.doc.anim;

/**
 * p:excl (CT_TLTimeNodeExclusive).
 */
public class CTTLTimeNodeExclusive extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    public static final String C_TN = "cTn";

    public CTTLTimeNodeExclusive(String name) {
        super(name);
    }
}
