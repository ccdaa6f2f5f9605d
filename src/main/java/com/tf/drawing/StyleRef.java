package com.tf.drawing;

/**
 * A reference from a shape's style to a theme style (fill, line, effect or font): the style index
 * and the colour that replaces the style's placeholder colour.
 */
public class StyleRef {

    /** Index in the theme's style list (fillRef/lnRef/effectRef idx); 0 = none. */
    public int refIdx;

    /** Colour for the style's placeholder colour; may be null. */
    public MSOColor color;

    /** Alpha of the colour, 0..255. */
    public int alpha = 255;

    /**
     * Leaves refIdx 0 (no style), no colour and alpha 255 (opaque).
     */
    public StyleRef() {
    }

    /**
     * Alpha stays 255 (opaque).
     */
    public StyleRef(int refIdx, MSOColor color) {
        this.refIdx = refIdx;
        this.color = color;
    }
}
