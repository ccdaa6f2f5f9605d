package com.tf.show.doc.anim;

/**
 * ST_TransitionEightDirectionType: the dir of p:cover and p:pull (the values .ppt sets).
 */
public enum STTransitionEightDirectionType {
    UP("u"),
    RIGHT("r"),
    DOWN("d"),
    LEFT_UP("lu"),
    RIGHT_UP("ru"),
    LEFT_DOWN("ld"),
    RIGHT_DOWN("rd");

    private final String value;

    STTransitionEightDirectionType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
