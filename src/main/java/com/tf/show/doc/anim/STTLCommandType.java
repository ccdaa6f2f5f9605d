/*
 * Kinds of command behaviour; toString returns the attribute text, so EVENT prints evt, while CALL
 * and VERB print lowercased.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLCommandType: p:cmd type.
 */
public enum STTLCommandType {
    EVENT("evt"),
    CALL("call"),
    VERB("verb");

    private final String value;

    STTLCommandType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
