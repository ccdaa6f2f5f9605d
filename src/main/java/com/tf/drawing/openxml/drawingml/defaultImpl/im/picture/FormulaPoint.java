package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;

/**
 * A point whose coordinates are formula values (numbers or guide names).
 */
public class FormulaPoint {

    /**
     * Both fields are final, so a point keeps the same two values once it is made.
     */
    public final FormulaValue x;
    public final FormulaValue y;

    public FormulaPoint(FormulaValue x, FormulaValue y) {
        this.x = x;
        this.y = y;
    }
}
