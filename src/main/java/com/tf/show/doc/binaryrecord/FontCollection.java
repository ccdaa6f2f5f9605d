package com.tf.show.doc.binaryrecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts a presentation uses, by index.
 */
public class FontCollection {

    private final List<String> names = new ArrayList<String>();

    /**
     * @return the index of the font, or -1
     */
    public int findFont(String name) {
        return names.indexOf(name);
    }

    /**
     * @return the index of the font (its old index when already added)
     */
    public int addFont(String name) {
        int i = names.indexOf(name);
        if (i >= 0) {
            return i;
        }
        names.add(name);
        return names.size() - 1;
    }

    /**
     * @return the font's name, or null
     */
    public String getFontName(int index) {
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }
}
