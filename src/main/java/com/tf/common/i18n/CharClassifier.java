package com.tf.common.i18n;

/**
 * The script class of a character, which decides the font of a text run: 1 Latin letters and
 * digits (and other alphabetic scripts), 2 East Asian (CJK, kana, Hangul, full-width forms),
 * 5 ASCII punctuation and symbols, 6 complex scripts (Hebrew, Arabic, Indic, Thai and the like).
 */
public final class CharClassifier {

    private CharClassifier() {
    }

    public static int classify(char c) {
        if (c < 0x80) {
            // Below 0x80, letters and digits give 1 and everything else gives 5, space and control
            // characters included. For example, 'a' is 1 and '!' is 5.
            return Character.isLetterOrDigit(c) ? 1 : 5;
        }
        // Hebrew through Lao, plus the Hebrew and Arabic presentation forms. For example, 0x05D0
        // gives 6.
        if (c >= 0x0590 && c <= 0x0EFF || c >= 0xFB1D && c <= 0xFDFF || c >= 0xFE70 && c <= 0xFEFF) {
            return 6;
        }
        // Surrogate halves (0xD800..0xDFFF) fall through to 1, so characters beyond the BMP count
        // as Latin.
        if (c >= 0x1100 && c <= 0x11FF || c >= 0x2E80 && c <= 0xD7FF || c >= 0xF900 && c <= 0xFAFF
                || c >= 0xFF00 && c <= 0xFFEF) {
            return 2;
        }
        // For example, 'é' (0xE9) gives 1.
        return 1;
    }
}
