package com.tf.show.util;

import java.util.Locale;

/**
 * Settings of the slides a reader makes that come from where the library runs.
 */
public final class ShowSlideUtil {

    private ShowSlideUtil() {
    }

    /** The language text is taken to be in when the file doesn't say: the JVM's default locale. */
    public static Locale getDefaultLanguage() {
        return Locale.getDefault();
    }
}
