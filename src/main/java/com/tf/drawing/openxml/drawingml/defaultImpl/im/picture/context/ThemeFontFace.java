package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * Which typeface of a theme font (major or minor) is meant: Latin, East Asian or complex script.
 */
public enum ThemeFontFace {

    /**
     * The ids are negative and distinct, so none of them clashes with a collection index or with
     * -1.
     */
    LATIN(-2),
    EAST_ASIAN(-3),
    COMPLEX_SCRIPT(-4);

    private final int fontId;

    ThemeFontFace(int fontId) {
        this.fontId = fontId;
    }

    /**
     * The fixed font id that a text run takes for a theme font reference ("+mn-lt", "+mj-ea"):
     * below the indices of a font collection (and below its "not found", -1), so the reference
     * never enters the collection.
     */
    public int getFontId() {
        return fontId;
    }

    /**
     * @param name "lt"/"latin", "ea", "cs", or a theme reference such as "+mn-ea" (the part after
     *             the last '-' counts)
     * @return the face, or null for an unknown or null name
     */
    public static ThemeFontFace fromName(String name) {
        if (name == null) {
            return null;
        }
        // Without a '-', lastIndexOf gives -1 and the whole name is kept: "+mn-ea" gives "ea",
        // while "latin" stays "latin".
        String n = name.substring(name.lastIndexOf('-') + 1);
        if (n.equals("lt") || n.equals("latin")) {
            return LATIN;
        } else if (n.equals("ea")) {
            return EAST_ASIAN;
        } else if (n.equals("cs")) {
            return COMPLEX_SCRIPT;
        }
        return null;
    }
}
