/*
 * Values that CTTLTimeNodeSequence.setNextAction stores as enums under nextAc; toString gives the
 * text none or seek.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLNextActionType: p:seq nextAc.
 */
public enum STTLNextActionType {
    NONE("none"),
    SEEK("seek");

    private final String value;

    STTLNextActionType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
