package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_AdjCoordinate: a coordinate in EMU or the name of a shape guide, kept as written.
 */
public class DrawingMLSTAdjCoordinate {

    public final String value;

    public DrawingMLSTAdjCoordinate(String value) {
        this.value = value;
    }

    public static DrawingMLSTAdjCoordinate parse(String s) {
        // Kept as text since it may be a guide name; null stays null.
        return s == null ? null : new DrawingMLSTAdjCoordinate(s.trim());
    }

    @Override
    public String toString() {
        return value;
    }
}
