/*
 * Builds a locale's short, medium and long date patterns with java.time and rewrites each into
 * number-format syntax. getDatePatterns asks for one pattern per entry of STYLES, in that order,
 * and toFormatString then walks each pattern in runs of one repeated character, mapping year,
 * month, day and weekday runs, quoting literal text and dropping other letters.
 */
package com.tf.spreadsheet.doc.format;

import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * The date formats of a locale, as number-format strings.
 */
public class DateFormatSymbols {

    private static final FormatStyle[] STYLES = {FormatStyle.SHORT, FormatStyle.MEDIUM, FormatStyle.LONG};

    private final Locale locale;

    public DateFormatSymbols(Locale locale) {
        this.locale = locale;
    }

    /** The locale's short, medium and long date patterns, e.g. "m/d/yy" first for the US. */
    public String[] getDatePatterns() {
        String[] patterns = new String[STYLES.length];
        for (int i = 0; i < STYLES.length; i++) {
            patterns[i] = toFormatString(DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                    STYLES[i], null, IsoChronology.INSTANCE, locale));
        }
        return patterns;
    }

    /** Turns a java.time pattern into a number-format string: d, m (month), yy or yyyy, quoted text. */
    private static String toFormatString(String pattern) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); ) {
            char c = pattern.charAt(i);
            int n = 1;
            // Measures the run of equal characters, so "MM/dd/yy" is read as runs "MM", "/", "dd",
            // "/", "yy".
            while (i + n < pattern.length() && pattern.charAt(i + n) == c) {
                n++;
            }
            if (c == '\'') {
                // With no closing quote, the rest of the pattern is taken as quoted text.
                int end = pattern.indexOf('\'', i + 1);
                end = end == -1 ? pattern.length() : end;
                sb.append('"').append(pattern, i + 1, end).append('"');
                i = end + 1;
                continue;
            }
            if (c == 'y' || c == 'u') {
                // Only a run of exactly two gives "yy"; "y" or "yyy" become "yyyy".
                sb.append(n == 2 ? "yy" : "yyyy");
            } else if (c == 'M' || c == 'L') {
                sb.append("m".repeat(Math.min(n, 4)));
            } else if (c == 'd') {
                sb.append("d".repeat(Math.min(n, 2)));
            } else if (c == 'E') {
                // Four or more E's give the full weekday name, fewer the abbreviated one.
                sb.append(n >= 4 ? "dddd" : "ddd");
            } else if (!Character.isLetter(c)) {
                sb.append(pattern, i, i + n);
            }
            i += n;
        }
        return sb.toString();
    }
}
