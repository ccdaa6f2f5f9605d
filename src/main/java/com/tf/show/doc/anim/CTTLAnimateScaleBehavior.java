/*
 * Holds a scale behaviour: common behaviour data, by, from and to as CTTLPoint children whose x
 * and y are percentages, and a zoomContents flag.
 */
package com.tf.show.doc.anim;

/**
 * p:animScale (CT_TLAnimateScaleBehavior).
 */
public class CTTLAnimateScaleBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    public static final String BY = "by";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    public static final String FROM = "from";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    public static final String TO = "to";

    public CTTLAnimateScaleBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        setChild("cBhvr", child);
    }

    public void setBy(CTTLPoint child) {
        setChild("by", child);
    }

    public void setFrom(CTTLPoint child) {
        setChild("from", child);
    }

    public void setTo(CTTLPoint child) {
        setChild("to", child);
    }

    /**
     * The method name is singular but the key is "zoomContents"; code that reads the attribute
     * must use that key.
     */
    public void setZoomContent(Boolean value) {
        setAttributeValue("zoomContents", value);
    }
}
