package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide formula: its operator and arguments (e.g. "val 5000").
 */
public class DrawingMLFormula {

    /** The operators the readers tell apart. */
    public enum Type {
        /** A value: the one argument. */
        VAL,
        /** Any other operator (its text is kept in {@link DrawingMLFormula#operator}). */
        OTHER
    }

    public final Type type;
    public final String operator;
    public final List<FormulaValue> arguments = new ArrayList<>();

    private DrawingMLFormula(String operator) {
        this.operator = operator;
        // Operator names are case-sensitive; only exactly "val" is VAL.
        this.type = "val".equals(operator) ? Type.VAL : Type.OTHER;
    }

    /** The formula of an fmla attribute; an empty or null text gives "val 0". */
    public static DrawingMLFormula parse(String fmla) {
        String[] parts = fmla == null ? new String[0] : fmla.trim().split("\\s+");
        // Trimming an empty or blank text leaves one empty part, so both that and a null text fall
        // back to "val 0".
        if (parts.length == 0 || parts[0].isEmpty()) {
            parts = new String[] {"val", "0"};
        }
        DrawingMLFormula f = new DrawingMLFormula(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            // Numbers become ConstantValue, anything else a guide name.
            f.arguments.add(FormulaValue.valueOf(parts[i]));
        }
        return f;
    }

    @Override
    public String toString() {
        // Rebuilds the text with single spaces, e.g. "val   5000" prints as "val 5000".
        StringBuilder sb = new StringBuilder(operator);
        for (FormulaValue v : arguments) {
            sb.append(' ').append(v);
        }
        return sb.toString();
    }
}
