/*
 * Origin of a motion behaviour's path; toString returns parent or layout, the text kept for the
 * origin attribute.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLAnimateMotionBehaviorOrigin: p:animMotion origin.
 */
public enum STTLAnimateMotionBehaviorOrigin {
    PARENT("parent"),
    LAYOUT("layout");

    private final String value;

    STTLAnimateMotionBehaviorOrigin(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
