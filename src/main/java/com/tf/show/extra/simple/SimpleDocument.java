package com.tf.show.extra.simple;

/**
 * A presentation reduced to its slides' ids, texts and transitions (text filters, previews).
 */
public class SimpleDocument {

    /**
     * One collection per document; getSlides always returns this same instance.
     */
    private final SlideCollection slides = new SlideCollection();

    public SlideCollection getSlides() {
        return slides;
    }
}
