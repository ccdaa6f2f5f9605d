/*
 * Whether an effect behaviour transitions in, out or not at all; toString returns the lowercase
 * attribute text for each.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLAnimateEffectTransition: p:animEffect transition.
 */
public enum STTLAnimateEffectTransition {
    IN("in"),
    OUT("out"),
    NONE("none");

    private final String value;

    STTLAnimateEffectTransition(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
