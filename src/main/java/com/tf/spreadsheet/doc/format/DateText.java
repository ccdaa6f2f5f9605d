package com.tf.spreadsheet.doc.format;

/**
 * A text to be read as a date by {@link DateConverter}.
 */
public class DateText {

    private final String text;

    public DateText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Returns the text unchanged; this is the string DateConverter.toSerial parses.
        return text;
    }
}
