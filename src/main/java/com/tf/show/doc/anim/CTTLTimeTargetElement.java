/*
 * Target element of a behaviour. Each setter replaces only the children of its own name, so
 * calling setSlideTarget and then setShapeTarget leaves both sldTgt and spTgt present. Callers
 * must clear the other targets themselves, for example with removeChildNode.
 */
package com.tf.show.doc.anim;

/**
 * p:tgtEl, what a behaviour acts on (CT_TLTimeTargetElement).
 */
public class CTTLTimeTargetElement extends DocElement {

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String SLD_TGT = "sldTgt";

    @Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
    public static final String SND_TGT = "sndTgt";

    @Information("com.tf.show.doc.anim.CTTLShapeTargetElement")
    public static final String SP_TGT = "spTgt";

    @Information("com.tf.show.doc.anim.CTTLSubShapeId")
    public static final String INK_TGT = "inkTgt";

    public CTTLTimeTargetElement(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void setSlideTarget(CTEmpty child) {
        // Passing null removes any existing sldTgt without adding a new one.
        setChild("sldTgt", child);
    }

    public void setSoundTarget(CTEmbeddedWAVAudioFile child) {
        setChild("sndTgt", child);
    }

    public void setShapeTarget(CTTLShapeTargetElement child) {
        setChild("spTgt", child);
    }
}
