package com.tf.show.extra.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The slides of a presentation as a list of ids and texts.
 */
public class SlideCollection {

    private final List<SimpleSlide> slides = new ArrayList<SimpleSlide>();

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
    }

    /**
     * @return the slide with the id, or null
     */
    public SimpleSlide getSlide(int id) {
        // A linear scan; when ids repeat, the slide added first wins.
        for (SimpleSlide s : slides) {
            if (s.getId() == id) {
                return s;
            }
        }
        return null;
    }

    /**
     * @return the slides in presentation order
     */
    public List<SimpleSlide> getSlides() {
        // A read-only view: later additions show through it, but callers cannot change the list.
        return Collections.unmodifiableList(slides);
    }
}
