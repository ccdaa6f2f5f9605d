package com.tf.spreadsheet.doc.format;

/** A differential-format attribute whose value is a GradientFill. */
public class GradientFillProperty extends FormatProperty {

    private final GradientFill value;

    public GradientFillProperty(int type, GradientFill value) {
        super(type);
        // The gradient is kept by reference, so later changes to it show here.
        this.value = value;
    }

    public GradientFill getValue() {
        return value;
    }
}
