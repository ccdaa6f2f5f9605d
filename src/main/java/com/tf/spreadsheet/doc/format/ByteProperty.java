package com.tf.spreadsheet.doc.format;

/** A differential-format attribute whose value is a byte. */
public class ByteProperty extends FormatProperty {

    private final byte value;

    public ByteProperty(int type, byte value) {
        super(type);
        // Kept as given; what it means depends on the type.
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
