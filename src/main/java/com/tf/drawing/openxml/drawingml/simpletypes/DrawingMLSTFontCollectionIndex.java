package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_FontCollectionIndex: the theme font a font reference names (major, minor or none).
 */
public enum DrawingMLSTFontCollectionIndex {
    MAJOR, MINOR, NONE;

    /** The index of "major", "minor" or "none"; null for another value. */
    public static DrawingMLSTFontCollectionIndex parse(String s) {
        for (DrawingMLSTFontCollectionIndex i : values()) {
            // Case is ignored; null matches nothing and gives null.
            if (i.name().equalsIgnoreCase(s)) {
                return i;
            }
        }
        return null;
    }

    public int getIndex() {
        // Follows declaration order (MAJOR 0, MINOR 1, NONE 2), so reordering the constants
        // changes the index.
        return ordinal();
    }
}
