/*
 * Iteration granularity of an effect over text; toString returns the short text, e.g. WORD gives
 * wd.
 */
package com.tf.show.doc.anim;

/**
 * ST_IterateType: p:iterate type.
 */
public enum STIterateType {
    ELEMENT("el"),
    WORD("wd"),
    LETTER("lt");

    private final String value;

    STIterateType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
