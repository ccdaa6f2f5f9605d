/*
 * Accumulate setting of a common behaviour, none or always; toString returns the lowercase schema
 * text instead of the constant name.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLBehaviorAccumulateType: p:cBhvr accumulate.
 */
public enum STTLBehaviorAccumulateType {
    NONE("none"),
    ALWAYS("always");

    private final String value;

    STTLBehaviorAccumulateType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
