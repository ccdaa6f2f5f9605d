package com.tf.show.doc.media;

import java.util.Arrays;
import java.util.List;

/**
 * The built-in sounds of presentations, by name; a sound's id is its position plus one.
 */
public final class Sounds {

    /**
     * The order fixes the ids; inserting a name shifts every later id.
     */
    private static final List<String> NAMES = Arrays.asList("applause", "arrow", "bomb", "breeze", "camera",
            "cash register", "chime", "click", "coin", "drum roll", "explosion", "hammer", "laser", "push",
            "suction", "typewriter", "voltage", "whoosh", "wind");

    private Sounds() {
    }

    /**
     * @return the built-in sound's name (case as listed), or null when the name is not a built-in sound
     */
    public static String find(String name) {
        Integer id = getId(name);
        // The id is one past the list position.
        return id != null ? NAMES.get(id.intValue() - 1) : null;
    }

    /**
     * @return the built-in sound's id, or null
     */
    public static Integer getId(String name) {
        if (name != null) {
            // Case and surrounding spaces are ignored and one trailing .wav is dropped: "
            // Chime.WAV " gives id 7.
            String n = name.trim().toLowerCase(java.util.Locale.ROOT);
            if (n.endsWith(".wav")) {
                n = n.substring(0, n.length() - 4);
            }
            // Otherwise the name must match exactly; "cash register" keeps its inner space.
            int i = NAMES.indexOf(n);
            if (i >= 0) {
                return Integer.valueOf(i + 1);
            }
        }
        return null;
    }
}
