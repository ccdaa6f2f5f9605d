package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * A number argument of a guide formula.
 */
public class ConstantValue extends FormulaValue {

    public final double value;

    public ConstantValue(double value) {
        // Whole numbers print without a fraction ("5000", not "5000.0"), so formulas read back as
        // written.
        super(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
        this.value = value;
    }
}
