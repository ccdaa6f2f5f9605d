package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * An argument of a guide formula or a path point: a number ({@link ConstantValue}) or the name of
 * a guide.
 */
public class FormulaValue {

    private final String text;

    FormulaValue(String text) {
        this.text = text;
    }

    /** A number becomes a {@link ConstantValue}; any other text names a guide. */
    public static FormulaValue valueOf(Object value) {
        // A null value becomes the text "null" and so a guide name. Forms such as "1e3" parse as
        // numbers.
        String text = String.valueOf(value);
        try {
            return new ConstantValue(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return new FormulaValue(text);
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
