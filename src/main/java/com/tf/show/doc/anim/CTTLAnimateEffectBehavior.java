/*
 * Holds an effect behaviour with common behaviour data, a progress value child, and transition,
 * filter and property list attributes. It is the only behaviour here with a typed getter for its
 * common data.
 */
package com.tf.show.doc.anim;

/**
 * p:animEffect (CT_TLAnimateEffectBehavior).
 */
public class CTTLAnimateEffectBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLAnimVariant")
    public static final String PROGRESS = "progress";

    public CTTLAnimateEffectBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        setChild("cBhvr", child);
    }

    /**
     * Casts the child under "cBhvr", so a child of any other type stored there makes this throw
     * ClassCastException.
     */
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChild("cBhvr");
    }

    public void setTransition(STTLAnimateEffectTransition value) {
        setAttributeValue("transition", value);
    }

    public void setFilter(String value) {
        setAttributeValue("filter", value);
    }

    public void setPropertyList(String value) {
        setAttributeValue("prLst", value);
    }

    public void setProgress(CTTLAnimVariant child) {
        setChild("progress", child);
    }
}
