package com.tf.show.doc.anim;

/**
 * ST_TransitionInOutDirectionType: the dir of p:zoom and p:split (the values .ppt sets).
 */
public enum STTransitionInOutDirectionType {
    IN("in");

    private final String value;

    STTransitionInOutDirectionType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
