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

    @Override
    public String toString() {
        return value;
    }
}
