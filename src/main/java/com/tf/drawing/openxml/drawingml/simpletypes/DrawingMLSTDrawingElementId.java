package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_DrawingElementId: the id of a drawing element (cNvPr id), used by connector links.
 */
public class DrawingMLSTDrawingElementId {

    /** The element id. */
    public final int value;

    public DrawingMLSTDrawingElementId(int value) {
        this.value = value;
    }

    /**
     * Parses an unsigned id; returns null for null input.
     */
    public static DrawingMLSTDrawingElementId parse(String s) {
        if (s == null) {
            return null;
        }
        // Read as a long so unsigned ids up to 4294967295 parse; the cast then turns ids above
        // 2147483647 negative.
        return new DrawingMLSTDrawingElementId((int) Long.parseLong(s.trim()));
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
