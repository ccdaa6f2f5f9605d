package com.tf.show.doc.text;

import java.util.HashMap;
import java.util.Map;

/**
 * The paragraph formats of a style holder by style id and level.
 */
public class TextStyles {

    private final Map<Long, ParagraphFormat> formats = new HashMap<Long, ParagraphFormat>();

    /** Puts this holder's formats into {@code target} (the formats themselves are shared). */
    void copyTo(TextStyles target) {
        target.formats.putAll(formats);
    }

    void clear() {
        formats.clear();
    }

    private static Long key(int styleId, int level) {
        // The style id fills the high 32 bits and the level the low 32: style 2, level 1 gives
        // 0x200000001. The mask keeps a negative level from overwriting the style bits.
        return Long.valueOf(((long) styleId << 32) | (level & 0xffffffffL));
    }

    /**
     * @return the format, or null when the level has none
     */
    public ParagraphFormat getParagraphFormat(int styleId, int level) {
        return formats.get(key(styleId, level));
    }

    /**
     * Creates (or replaces) the format of the level.
     */
    public ParagraphFormat createParagraphFormat(int styleId, int level, ParagraphFormat parent) {
        ParagraphFormat format = new ParagraphFormat(parent);
        formats.put(key(styleId, level), format);
        return format;
    }

    public ParagraphFormat getLevelFormat(int styleId, int level, ParagraphFormat parent) {
        ParagraphFormat format = getParagraphFormat(styleId, level);
        if (format == null) {
            return createParagraphFormat(styleId, level, parent);
        }
        // An existing format is kept rather than replaced; with a null parent it is returned
        // unchanged.
        if (parent != null) {
            format.inherit(parent);
        }
        return format;
    }
}
