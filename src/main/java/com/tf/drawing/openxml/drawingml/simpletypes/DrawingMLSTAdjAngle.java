package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_AdjAngle: an angle in 60000ths of a degree or the name of a shape guide, kept as written.
 */
public class DrawingMLSTAdjAngle {

    public final String value;

    public DrawingMLSTAdjAngle(String value) {
        this.value = value;
    }

    public static DrawingMLSTAdjAngle parse(String s) {
        // A guide name cannot be read as a number, so the trimmed text is kept as written; null
        // gives null.
        return s == null ? null : new DrawingMLSTAdjAngle(s.trim());
    }

    /** Same as {@link #parse(String)}. */
    public static DrawingMLSTAdjAngle valueOf(String s) {
        return parse(s);
    }

    @Override
    public String toString() {
        return value;
    }
}
