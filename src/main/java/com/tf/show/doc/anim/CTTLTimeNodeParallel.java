/*
 * Parallel time node; its common timing data is a cTn child, read into CTTLCommonTimeNodeData.
 */
package com.tf.show.doc.anim;

/**
 * p:par (CT_TLTimeNodeParallel).
 */
public class CTTLTimeNodeParallel extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    public static final String C_TN = "cTn";

    public CTTLTimeNodeParallel(String name) {
        super(name);
    }
}
