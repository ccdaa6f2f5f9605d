package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextFont (latin, ea, cs, sym, font): a typeface with its panose, pitch/family and charset.
 * A typeface of "+mn-lt", "+mj-ea", ... refers to a theme font.
 */
public class DrawingMLCTTextFont {

    public String typeface;
    public String panose;
    /**
     * Boxed Byte, so an absent attribute stays null.
     */
    public Byte pitchFamily;
    public Byte charset;

    public DrawingMLCTTextFont() {
    }

    /**
     * Sets only the typeface; panose, pitchFamily and charset stay null.
     */
    public DrawingMLCTTextFont(String typeface) {
        this.typeface = typeface;
    }
}
