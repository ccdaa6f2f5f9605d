package com.tf.drawing;

/**
 * The kinds of {@link StyleRef} in a shape style.
 */
public enum StyleType {
    /**
     * One kind per StyleRef that a shape style holds.
     */
    FILL,
    LINE,
    EFFECT,
    FONT_REF
}
