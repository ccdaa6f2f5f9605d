/*
 * Rotation direction for a colour animation; toString returns cw or ccw rather than the constant
 * name.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLAnimateColorDirection: p:animClr dir.
 */
public enum STTLAnimateColorDirection {
    CLOCKWISE("cw"),
    COUNTER_CLOCKWISE("ccw");

    private final String value;

    STTLAnimateColorDirection(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
