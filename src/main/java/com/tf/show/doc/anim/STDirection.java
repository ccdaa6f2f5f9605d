package com.tf.show.doc.anim;

/**
 * ST_Direction: the orient of p:blinds, p:checker, p:comb, p:randomBar, p:split (the values .ppt sets).
 */
public enum STDirection {
    VERTICAL("vert");

    private final String value;

    STDirection(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
