package com.tf.common.util;

/**
 * Text helpers for strings read from OOXML parts.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Decodes the OOXML escapes "_xHHHH_" (a UTF-16 code unit in hex, as writers use for characters
     * XML cannot carry) into their characters. "_x005F_" escapes the underscore itself, so
     * "_x005F_x0041_" gives "_x0041_". Null gives null.
     */
    public static String convert(String text) {
        // Text without "_x" comes back as the same instance.
        if (text == null || text.indexOf("_x") < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            // The check i + 6 < n requires the closing '_' inside the text; "_x0041" at the end is
            // copied as written.
            if (c == '_' && i + 6 < n && text.charAt(i + 1) == 'x' && text.charAt(i + 6) == '_'
                    && isHex(text, i + 2, i + 6)) {
                // Each escape is one UTF-16 unit, so a supplementary character arrives as two
                // escapes, one per surrogate.
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                // Skipping all seven characters means "_x005F_x0041_" decodes "_x005F_" to '_' and
                // copies "x0041_" unchanged.
                i += 7;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
