/*
 * Holds the data shared by every behaviour: additive, accumulate, transform type and runtime
 * context attributes, plus a target element and an attribute name list as children. The behaviour
 * classes store it under their cBhvr key.
 */
package com.tf.show.doc.anim;

/**
 * p:cBhvr, the common data of a behaviour (CT_TLCommonBehaviorData).
 */
public class CTTLCommonBehaviorData extends DocElement {

    /**
     * No typed setter stores cTn, so the time node data is attached through the generic child
     * methods with this key.
     */
    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    public static final String C_TN = "cTn";

    @Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
    public static final String TGT_EL = "tgtEl";

    @Information("com.tf.show.doc.anim.CTTLBehaviorAttributeNameList")
    public static final String ATTR_NAME_LST = "attrNameLst";

    public CTTLCommonBehaviorData(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setAdditive(STTLBehaviorAdditiveType value) {
        setAttributeValue("additive", value);
    }

    public void setAccumulate(STTLBehaviorAccumulateType value) {
        setAttributeValue("accumulate", value);
    }

    public void setTransformType(STTLBehaviorTransformType value) {
        setAttributeValue("xfrmType", value);
    }

    public void setRuntimeContext(String value) {
        setAttributeValue("rctx", value);
    }

    /**
     * Uses the literal "tgtEl", which must match TGT_EL; the same goes for "attrNameLst" and
     * ATTR_NAME_LST below.
     */
    public void setTargetElement(CTTLTimeTargetElement child) {
        setChild("tgtEl", child);
    }

    public void setAttributeNameList(CTTLBehaviorAttributeNameList child) {
        setChild("attrNameLst", child);
    }
}
