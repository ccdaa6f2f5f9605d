package com.tf.show.util;

import java.util.Locale;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;

/**
 * Settings of the slides a reader makes that come from where the library runs.
 */
public final class ShowSlideUtil {

    private ShowSlideUtil() {
    }

    /** The language text is taken to be in when the file doesn't say: the JVM's default locale. */
    public static Locale getDefaultLanguage() {
        // This depends on the running JVM, so the same file can be read with a different language
        // on another machine.
        return Locale.getDefault();
    }

    /**
     * @return the slide the shape (or the group holding it) lies on, or null
     */
    public static Slide getOwnerSlide(IShape shape) {
        Object container = shape != null ? shape.getContainer() : null;
        // The loop climbs through nested groups. A shape that is not placed on a slide, or a null
        // shape, gives null.
        while (container instanceof IShape) {
            container = ((IShape) container).getContainer();
        }
        return container instanceof Slide ? (Slide) container : null;
    }
}
