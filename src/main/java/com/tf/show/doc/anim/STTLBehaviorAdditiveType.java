/*
 * Additive modes of a common behaviour; toString returns the schema abbreviation, so REPLACE
 * prints repl and MULTIPLY prints mult.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLBehaviorAdditiveType: p:cBhvr additive.
 */
public enum STTLBehaviorAdditiveType {
    BASE("base"),
    SUM("sum"),
    REPLACE("repl"),
    MULTIPLY("mult"),
    NONE("none");

    private final String value;

    STTLBehaviorAdditiveType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
