package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * Which typeface of a theme font (major or minor) is meant: Latin, East Asian or complex script.
 */
public enum ThemeFontFace {

    LATIN("lt"),
    EAST_ASIAN("ea"),
    COMPLEX_SCRIPT("cs");

    private final String fontId;

    ThemeFontFace(String fontId) {
        this.fontId = fontId;
    }

    /** "lt", "ea" or "cs", as in the theme references "+mn-lt", "+mj-ea". */
    public String getFontId() {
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
