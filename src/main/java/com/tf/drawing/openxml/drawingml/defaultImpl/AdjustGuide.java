package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * A shape guide (a:gd): its name and formula, e.g. adj = "val 16667".
 */
public class AdjustGuide {

    public final String name;
    public final DrawingMLFormula formula;

    public AdjustGuide(String name, String fmla) {
        this.name = name;
        // Parsed once here; an empty or null fmla becomes "val 0".
        this.formula = DrawingMLFormula.parse(fmla);
    }
}
