/*
 * Wraps an audio node whose only content is its common media node data, stored as a child under
 * the literal key "cMediaNode".
 */
package com.tf.show.doc.anim;

/**
 * p:audio (CT_TLMediaNodeAudio).
 */
public class CTTLMediaNodeAudio extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
    public static final String C_MEDIA_NODE = "cMediaNode";

    public CTTLMediaNodeAudio(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setMediaNodeData(CTTLCommonMediaNodeData child) {
        setChild("cMediaNode", child);
    }
}
