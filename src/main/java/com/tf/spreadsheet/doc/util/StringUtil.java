package com.tf.spreadsheet.doc.util;

/**
 * The base of the spreadsheet's static text helpers.
 */
public class StringUtil {

    protected StringUtil() {
    }

    /** The text with the XML special characters escaped (&amp;, &lt;, &gt;, &quot;, &apos;); null gives "". */
    public static String normalizeData(String text) {
        if (text == null) {
            return "";
        }
        // The extra 16 chars leave room for a few escapes before the builder has to grow.
        StringBuilder b = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Escaping one char at a time means an "&" already in the text becomes "&amp;" again,
            // never left as an entity. Both quote marks are escaped, so the result fits an
            // attribute in either kind of quote.
            switch (c) {
            case '&':
                b.append("&amp;");
                break;
            case '<':
                b.append("&lt;");
                break;
            case '>':
                b.append("&gt;");
                break;
            case '"':
                b.append("&quot;");
                break;
            case '\'':
                b.append("&apos;");
                break;
            default:
                b.append(c);
            }
        }
        return b.toString();
    }
}
