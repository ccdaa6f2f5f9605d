/*
 * Master relation of a common time node; toString returns camel-case text, so SAME_CLICK prints
 * sameClick and NEXT_CLICK prints nextClick.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLTimeNodeMasterRelation: p:cTn masterRel.
 */
public enum STTLTimeNodeMasterRelation {
    SAME_CLICK("sameClick"),
    NEXT_CLICK("nextClick");

    private final String value;

    STTLTimeNodeMasterRelation(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
