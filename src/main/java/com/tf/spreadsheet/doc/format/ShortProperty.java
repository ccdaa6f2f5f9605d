package com.tf.spreadsheet.doc.format;

/** A differential-format attribute whose value is a short. */
public class ShortProperty extends FormatProperty {

    private final short value;

    public ShortProperty(int type, short value) {
        super(type);
        this.value = value;
    }

    public short getValue() {
        return value;
    }
}
