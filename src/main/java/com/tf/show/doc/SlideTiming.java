package com.tf.show.doc;

import com.tf.show.doc.anim.CTSlideTiming;

/**
 * The animation timing of a slide (p:timing).
 */
public class SlideTiming {

    /**
     * Null when the slide has no timing.
     */
    public CTSlideTiming element;
}
