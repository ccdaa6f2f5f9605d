package com.tf.show.extra.simple;

/**
 * The transition of a slide in a slide list: the transition element's name (e.g. "fade").
 */
public class SimpleTransition {

    /**
     * Null until it is set.
     */
    public String type;
}
