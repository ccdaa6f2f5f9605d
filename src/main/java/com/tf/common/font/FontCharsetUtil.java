/*
 * Sorts a FontInfo into an East-Asian language by its Windows character set code; every test is
 * false for a null font, and only Korean accepts two sets, Hangul and Johab.
 */
package com.tf.common.font;

/**
 * The East-Asian Windows character sets of fonts (LOGFONT lfCharSet).
 */
public final class FontCharsetUtil {

    public static final int ANSI = 0;
    /**
     * FontUtil gives this set to any face it does not know by name, so such fonts fail all four
     * tests.
     */
    public static final int DEFAULT = 1;
    public static final int SHIFTJIS = 128;
    public static final int HANGUL = 129;
    public static final int JOHAB = 130;
    public static final int GB2312 = 134;
    public static final int CHINESEBIG5 = 136;

    private FontCharsetUtil() {
    }

    public static boolean isJapanese(FontInfo font) {
        return font != null && font.getCharset() == SHIFTJIS;
    }

    public static boolean isKorean(FontInfo font) {
        return font != null && (font.getCharset() == HANGUL || font.getCharset() == JOHAB);
    }

    public static boolean isSimplifiedChinese(FontInfo font) {
        return font != null && font.getCharset() == GB2312;
    }

    public static boolean isTraditionalChinese(FontInfo font) {
        return font != null && font.getCharset() == CHINESEBIG5;
    }
}
