package com.tf.show.doc.anim;

/**
 * ST_TransitionCornerDirectionType: the dir of p:strips (the values .ppt sets).
 */
public enum STTransitionCornerDirectionType {
    RIGHT_UP("ru"),
    LEFT_DOWN("ld"),
    RIGHT_DOWN("rd");

    private final String value;

    STTransitionCornerDirectionType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
