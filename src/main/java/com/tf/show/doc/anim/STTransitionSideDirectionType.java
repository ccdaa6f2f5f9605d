package com.tf.show.doc.anim;

/**
 * ST_TransitionSideDirectionType: the dir of p:push and p:wipe.
 */
public enum STTransitionSideDirectionType {
    LEFT("l"),
    UP("u"),
    RIGHT("r"),
    DOWN("d");

    private final String value;

    STTransitionSideDirectionType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
