/*
 * Wraps a video node: common media node data as the cMediaNode child, plus a fullScrn Boolean
 * attribute that the audio node does not have.
 */
package com.tf.show.doc.anim;

/**
 * p:video (CT_TLMediaNodeVideo).
 */
public class CTTLMediaNodeVideo extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
    public static final String C_MEDIA_NODE = "cMediaNode";

    public CTTLMediaNodeVideo(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setMediaNodeData(CTTLCommonMediaNodeData child) {
        setChild("cMediaNode", child);
    }

    public void setFullScreen(Boolean value) {
        setAttributeValue("fullScrn", value);
    }
}
