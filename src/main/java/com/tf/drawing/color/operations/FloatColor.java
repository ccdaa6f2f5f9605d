package com.tf.drawing.color.operations;

import java.awt.Color;

/**
 * An sRGB colour with float components from 0 to 1, for exact colour operations.
 */
public class FloatColor {

    public float red;

    public float green;

    public float blue;

    public float alpha;

    /**
     * @param r red 0..1
     * @param g green 0..1
     * @param b blue 0..1
     * @param a alpha 0..1 (1 is opaque)
     */
    public FloatColor(float r, float g, float b, float a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    public FloatColor(Color c) {
        // Each 0..255 component maps exactly to a float, and toColor rounds it back to the same
        // int.
        this(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, c.getAlpha() / 255f);
    }

    /**
     * @return the colour with each component clamped to 0..1 and rounded to 0..255
     */
    public Color toColor() {
        return new Color(to255(red), to255(green), to255(blue), to255(alpha));
    }

    private static int to255(float v) {
        // Clamps first because java.awt.Color throws on values outside 0..255. Rounding makes 0.5
        // become 128.
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
    }

    @Override
    public String toString() {
        return "FloatColor[" + red + ", " + green + ", " + blue + ", " + alpha + "]";
    }
}
