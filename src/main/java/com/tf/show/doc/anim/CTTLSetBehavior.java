/*
 * Holds a set behaviour: common behaviour data, and the value to set, which is stored as a
 * CTTLAnimVariant child under to rather than as an attribute.
 */
package com.tf.show.doc.anim;

/**
 * p:set (CT_TLSetBehavior).
 */
public class CTTLSetBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLAnimVariant")
    public static final String TO = "to";

    public CTTLSetBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        setChild("cBhvr", child);
    }

    public void setTo(CTTLAnimVariant child) {
        setChild("to", child);
    }
}
