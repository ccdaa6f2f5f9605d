package com.tf.common.font;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What is known about font faces by name. The installed fonts are not asked (the answer would
 * depend on the machine): the East-Asian faces Windows and Office ship are known by name, any
 * other face has the default character set.
 */
public final class FontUtil {

    /**
     * Keys are trimmed, lower-case face names. The map is written only in the static block below.
     */
    private static final Map<String, Integer> CHARSETS = new HashMap<String, Integer>();

    static {
        // A name listed under two sets keeps the one put last, so the order of these calls
        // decides.
        put(FontCharsetUtil.SHIFTJIS, "ms mincho", "ms pmincho", "ms gothic", "ms pgothic", "ms ui gothic",
                "meiryo", "meiryo ui", "yu gothic", "yu mincho", "\uff2d\uff33 \u660e\u671d",
                "\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af", "\uff2d\uff33 \u30b4\u30b7\u30c3\u30af");
        put(FontCharsetUtil.HANGUL, "gulim", "gulimche", "dotum", "dotumche", "batang", "batangche",
                "gungsuh", "malgun gothic", "\uad74\ub9bc", "\ub3cb\uc6c0", "\ubc14\ud0d5", "\ub9d1\uc740 \uace0\ub515");
        put(FontCharsetUtil.GB2312, "simsun", "nsimsun", "simhei", "kaiti", "fangsong", "microsoft yahei",
                "dengxian", "\u5b8b\u4f53", "\u9ed1\u4f53", "\u5fae\u8f6f\u96c5\u9ed1");
        put(FontCharsetUtil.CHINESEBIG5, "mingliu", "pmingliu", "dfkai-sb", "microsoft jhenghei",
                "\u65b0\u7d30\u660e\u9ad4", "\u7d30\u660e\u9ad4", "\u5fae\u8edf\u6b63\u9ed1\u9ad4");
    }

    private FontUtil() {
    }

    private static void put(int charset, String... names) {
        for (String name : names) {
            // Locale.ROOT keeps the keys independent of the default locale.
            CHARSETS.put(name.toLowerCase(Locale.ROOT), Integer.valueOf(charset));
        }
    }

    /** The face and its character set; null for a null name. */
    public static FontInfo getFontInfo(String name) {
        if (name == null) {
            return null;
        }
        // Trimming and lower-casing make " MS Gothic " match. The FontInfo still gets the name as
        // passed.
        Integer charset = CHARSETS.get(name.trim().toLowerCase(Locale.ROOT));
        // An unknown face gets DEFAULT (1), not ANSI (0).
        return new FontInfo(name, charset != null ? charset.intValue() : FontCharsetUtil.DEFAULT);
    }
}
