package com.tf.show.doc.text;

/**
 * A tab stop: position and alignment.
 */
public class TabStop {

    /**
     * The fields are final, so a stop never changes after it is made.
     */
    public final float position;

    public final int alignment;

    public TabStop(float position, int alignment) {
        this.position = position;
        this.alignment = alignment;
    }
}
