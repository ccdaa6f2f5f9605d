package com.tf.show.doc.anim;

/**
 * ST_TransitionSpeed: the spd of p:transition.
 */
public enum STTransitionSpeed {
    SLOW("slow"),
    MEDIUM("med"),
    FAST("fast");

    private final String value;

    STTransitionSpeed(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
