/*
 * Sequence time node: cTn holds its common timing, and prevCondLst and nextCondLst are each read
 * into a CTTLTimeConditionList. concurrent and nextAc are stored as attributes.
 */
package com.tf.show.doc.anim;

/**
 * p:seq (CT_TLTimeNodeSequence).
 */
public class CTTLTimeNodeSequence extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    public static final String C_TN = "cTn";

    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    public static final String PREV_COND_LST = "prevCondLst";

    @Information("com.tf.show.doc.anim.CTTLTimeConditionList")
    public static final String NEXT_COND_LST = "nextCondLst";

    public CTTLTimeNodeSequence(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setConcurrent(Boolean value) {
        // A null Boolean leaves a null entry under concurrent rather than removing the attribute.
        setAttributeValue("concurrent", value);
    }

    public void setNextAction(STTLNextActionType value) {
        setAttributeValue("nextAc", value);
    }
}
