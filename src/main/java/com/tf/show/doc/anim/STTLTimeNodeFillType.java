/*
 * Fill setting of a common time node; each constant's toString returns its lowercase name as the
 * attribute text.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLTimeNodeFillType: p:cTn fill.
 */
public enum STTLTimeNodeFillType {
    REMOVE("remove"),
    FREEZE("freeze"),
    HOLD("hold"),
    TRANSITION("transition");

    private final String value;

    STTLTimeNodeFillType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
