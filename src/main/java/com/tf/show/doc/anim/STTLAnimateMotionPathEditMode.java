/*
 * Path edit mode of a motion behaviour; only relative is defined here, and toString returns that
 * lowercase text.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLAnimateMotionPathEditMode: p:animMotion pathEditMode.
 */
public enum STTLAnimateMotionPathEditMode {
    RELATIVE("relative");

    private final String value;

    STTLAnimateMotionPathEditMode(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
