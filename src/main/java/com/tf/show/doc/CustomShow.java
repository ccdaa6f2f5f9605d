package com.tf.show.doc;

/**
 * A custom show: a name and the ids of its slides.
 */
public class CustomShow {

    public final String name;

    /**
     * Slide ids, not list positions; the array is kept as given.
     */
    public final Integer[] slideIds;

    public CustomShow(String name, Integer[] slideIds) {
        this.name = name;
        this.slideIds = slideIds;
    }
}
