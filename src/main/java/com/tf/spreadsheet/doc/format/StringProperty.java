package com.tf.spreadsheet.doc.format;

/** A differential-format attribute whose value is a String. */
public class StringProperty extends FormatProperty {

    private final String value;

    public StringProperty(int type, String value) {
        super(type);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
