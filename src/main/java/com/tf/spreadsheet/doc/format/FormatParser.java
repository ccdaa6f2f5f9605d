package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a number-format code into its sections (positive;negative;zero;text).
 */
public class FormatParser {

    /** The most sections a format code has. */
    private static final int MAX_SECTIONS = 4;

    /**
     * The sections of a format code, split at the semicolons that are not quoted, escaped or in
     * brackets.
     *
     * @throws FormatException when a quote or bracket is not closed, or there are more than four
     *         sections
     */
    public String[] parse(String format) throws FormatException {
        List<String> sections = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            // These characters take the next character literally. "\;" and "_;" keep the semicolon
            // inside the section. One at the very end steps past the text and ends the loop.
            if (c == '\\' || c == '_' || c == '*') {
                i++;
            } else if (c == '"' || c == '[') {
                // A quoted text or a bracket such as "[Red]" is skipped whole, with any semicolons
                // in it.
                int end = format.indexOf(c == '"' ? '"' : ']', i + 1);
                if (end < 0) {
                    throw new FormatException("Unclosed " + c + " in number format: " + format);
                }
                i = end;
            } else if (c == ';') {
                sections.add(format.substring(start, i));
                start = i + 1;
            }
        }
        // The last section is always added. "" gives one empty section, and "0;" gives "0" and "".
        sections.add(format.substring(start));
        if (sections.size() > MAX_SECTIONS) {
            throw new FormatException("More than " + MAX_SECTIONS + " sections in number format: " + format);
        }
        return sections.toArray(new String[0]);
    }
}
