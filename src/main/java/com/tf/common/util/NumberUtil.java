package com.tf.common.util;

/**
 * Number helpers for values read from documents.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * The number written in {@code text} (xsd:double syntax, surrounding blanks ignored, "INF",
     * "-INF" and "NaN" accepted). Null, empty or unreadable text gives 0.
     */
    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return 0;
        }
        // Double.parseDouble rejects the xsd spellings "INF" and "-INF", so they are handled
        // first. It already accepts "NaN".
        if (s.equals("INF")) {
            return Double.POSITIVE_INFINITY;
        }
        if (s.equals("-INF")) {
            return Double.NEGATIVE_INFINITY;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // Unreadable text gives 0, the same as the text "0".
            return 0;
        }
    }
}
