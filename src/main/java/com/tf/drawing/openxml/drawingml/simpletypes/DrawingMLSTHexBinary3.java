package com.tf.drawing.openxml.drawingml.simpletypes;

import java.awt.Color;

/**
 * ST_HexBinary3: an RGB value written as six hex digits ("4F81BD").
 */
public class DrawingMLSTHexBinary3 {

    /** The colour as 0xRRGGBB. */
    public final int value;

    public DrawingMLSTHexBinary3(int value) {
        // Only the low 24 bits are kept, so the alpha byte of an eight-digit value is dropped.
        this.value = value & 0xFFFFFF;
    }

    /**
     * Parses six hex digits; eight digits (ARGB) keep the low six. Returns null for null input.
     */
    public static DrawingMLSTHexBinary3 parse(String s) {
        if (s == null) {
            return null;
        }
        // Read as a long since eight hex digits can exceed int range; for example "FF4F81BD" keeps
        // 0x4F81BD.
        return new DrawingMLSTHexBinary3((int) Long.parseLong(s.trim(), 16));
    }

    /** The colour, opaque. */
    public Color getColor() {
        return new Color(value);
    }

    @Override
    public String toString() {
        return String.format("%06X", Integer.valueOf(value));
    }
}
