package com.tf.cvcalc.doc;

/**
 * A value a filter column compares cells with: the text shown and the value compared.
 */
public class FilterValue {

    public final String text;

    public final String value;

    public FilterValue(String text, String value) {
        this.text = text;
        this.value = value;
    }

    /** A value given as the file holds it (a number, a boolean, a text), compared as its text. */
    public FilterValue(String text, Object value) {
        // String.valueOf turns a null value into the text "null", not into a null value.
        this(text, String.valueOf(value));
    }

    /**
     * Gives the compared value, not the shown text.
     */
    @Override
    public String toString() {
        return value;
    }
}
