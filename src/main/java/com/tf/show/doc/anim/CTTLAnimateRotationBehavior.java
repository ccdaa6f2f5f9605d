/*
 * Holds a rotation behaviour whose by, from and to are Integer attributes, unlike the scale and
 * motion behaviours, which declare such values as point children.
 */
package com.tf.show.doc.anim;

/**
 * p:animRot (CT_TLAnimateRotationBehavior).
 */
public class CTTLAnimateRotationBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    public CTTLAnimateRotationBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        setChild("cBhvr", child);
    }

    /**
     * The parameter is a boxed Integer, so null can be passed on to the base setter.
     */
    public void setBy(Integer value) {
        setAttributeValue("by", value);
    }

    public void setFrom(Integer value) {
        setAttributeValue("from", value);
    }

    public void setTo(Integer value) {
        setAttributeValue("to", value);
    }
}
