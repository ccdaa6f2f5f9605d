/*
 * Holds a colour animation: common behaviour data, a colour space and a direction as attributes,
 * and by, from and to as child elements rather than attributes.
 */
package com.tf.show.doc.anim;

/**
 * p:animClr (CT_TLAnimateColorBehavior).
 */
public class CTTLAnimateColorBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    /**
     * by is a transform of relative RGB or HSL changes, while from and to are generic
     * CustomElement colours, so their setters take different types.
     */
    @Information("com.tf.show.doc.anim.CTTLByAnimateColorTransform")
    public static final String BY = "by";

    @Information("com.tf.show.doc.anim.CustomElement")
    public static final String FROM = "from";

    @Information("com.tf.show.doc.anim.CustomElement")
    public static final String TO = "to";

    public CTTLAnimateColorBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        setChild("cBhvr", child);
    }

    /**
     * clrSpc and dir are attributes; every other setter here stores a child element.
     */
    public void setColorSpace(STTLAnimateColorSpace value) {
        setAttributeValue("clrSpc", value);
    }

    public void setDirection(STTLAnimateColorDirection value) {
        setAttributeValue("dir", value);
    }

    public void setBy(CTTLByAnimateColorTransform child) {
        setChild("by", child);
    }

    public void setFrom(CustomElement child) {
        setChild("from", child);
    }

    public void setTo(CustomElement child) {
        setChild("to", child);
    }
}
