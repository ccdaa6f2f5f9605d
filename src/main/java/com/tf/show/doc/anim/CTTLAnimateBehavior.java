/*
 * Holds an animate behaviour as a common behaviour data child, a list of time animate values, and
 * the three string attributes by, from and to, filled by the typed setters.
 */
package com.tf.show.doc.anim;

/**
 * p:anim (CT_TLAnimateBehavior).
 */
public class CTTLAnimateBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLTimeAnimateValueList")
    public static final String TAV_LST = "tavLst";

    public CTTLAnimateBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        // Uses the literal "cBhvr", which must stay equal to C_BHVR so that code reading by the
        // constant finds this child; the same holds for "tavLst" and TAV_LST.
        setChild("cBhvr", child);
    }

    public void setBy(String value) {
        setAttributeValue("by", value);
    }

    public void setFrom(String value) {
        setAttributeValue("from", value);
    }

    public void setTo(String value) {
        setAttributeValue("to", value);
    }

    public void setTimeAnimateValueList(CTTLTimeAnimateValueList child) {
        setChild("tavLst", child);
    }
}
