/*
 * Holds a motion behaviour: common behaviour data, plus an origin, a path string and a path edit
 * mode as attributes. by, from, to and rCtr are declared as CTTLPoint child keys, but no typed
 * setter fills them, so they are set only through the generic child methods.
 */
package com.tf.show.doc.anim;

/**
 * p:animMotion (CT_TLAnimateMotionBehavior).
 */
public class CTTLAnimateMotionBehavior extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    public static final String C_BHVR = "cBhvr";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    public static final String BY = "by";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    public static final String FROM = "from";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    public static final String TO = "to";

    @Information("com.tf.show.doc.anim.CTTLPoint")
    public static final String R_CTR = "rCtr";

    public CTTLAnimateMotionBehavior(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setBehaviorData(CTTLCommonBehaviorData child) {
        setChild("cBhvr", child);
    }

    public void setOrigin(STTLAnimateMotionBehaviorOrigin value) {
        setAttributeValue("origin", value);
    }

    /**
     * The path string is stored as given, with no parsing or checking here.
     */
    public void setPath(String value) {
        setAttributeValue("path", value);
    }

    public void setPathEditMode(STTLAnimateMotionPathEditMode value) {
        setAttributeValue("pathEditMode", value);
    }
}
