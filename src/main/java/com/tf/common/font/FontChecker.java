package com.tf.common.font;

import java.awt.Font;
import java.util.Locale;
import java.util.Set;

/** Tells symbol and dingbat fonts, whose codes stand for pictures rather than letters. */
public final class FontChecker {

    private static final Set<String> SPECIAL_FONTS = Set.of("symbol", "wingdings", "wingdings 2",
            "wingdings 3", "webdings", "marlett", "zapfdingbats", "zapf dingbats", "mt extra");

    private FontChecker() {
    }

    public static boolean isSpecialFont(Font font) {
        // Names are lower-cased with Locale.ROOT, so the default locale cannot change the match.
        // Both spellings of the Zapf face are listed.
        return font != null && SPECIAL_FONTS.contains(font.getName().toLowerCase(Locale.ROOT));
    }
}
