package com.tf.spreadsheet.doc.format;

/** A differential-format attribute whose value is a int. */
public class IntProperty extends FormatProperty {

    private final int value;

    /**
     * Used for FONT_SIZE, whose value is the size in points.
     */
    public IntProperty(int type, int value) {
        super(type);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
