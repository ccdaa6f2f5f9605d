/*
 * Colour spaces a colour animation can use; toString returns lowercase rgb or hsl, not the
 * uppercase constant name.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLAnimateColorSpace: p:animClr clrSpc.
 */
public enum STTLAnimateColorSpace {
    RGB("rgb"),
    HSL("hsl");

    private final String value;

    STTLAnimateColorSpace(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
