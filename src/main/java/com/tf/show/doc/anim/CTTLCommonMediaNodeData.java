/*
 * Holds media node data: volume, mute and showWhenStopped attributes, and a target element child.
 * The audio and video nodes keep it under cMediaNode.
 */
package com.tf.show.doc.anim;

/**
 * p:cMediaNode (CT_TLCommonMediaNodeData).
 */
public class CTTLCommonMediaNodeData extends DocElement {

    /**
     * cTn has no typed setter here, unlike tgtEl, so it is set through the generic child methods.
     */
    @Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
    public static final String C_TN = "cTn";

    @Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
    public static final String TGT_EL = "tgtEl";

    public CTTLCommonMediaNodeData(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setVolume(AnimPercentage value) {
        setAttributeValue("vol", value);
    }

    public void setMute(Boolean value) {
        setAttributeValue("mute", value);
    }

    public void setShowWhenStopped(Boolean value) {
        setAttributeValue("showWhenStopped", value);
    }

    public void setTargetElement(CTTLTimeTargetElement child) {
        setChild("tgtEl", child);
    }
}
