package com.tf.drawing.ui;

/**
 * The shape of each preset shadow (1 to 20): its origin, alignment, scale and skew. The
 * perspective presets are drawn as drop shadows: unscaled, unskewed, from the shape's top left.
 */
public final class ShadowPresets {

    private ShadowPresets() {
    }

    /** The origin as fractions of the shape's size. */
    public static double[] getOrigin(int preset) {
        // Every preset starts at the shape's top left, so the preset number is not read here or in
        // the other getters.
        return new double[] {0, 0};
    }

    /** The alignment, as OuterShadowFormat's: "tl" = top left. */
    public static String getAlignment(int preset) {
        return "tl";
    }

    /**
     * Unscaled for every preset; the scale and skew getters below give the identity for any
     * number.
     */
    public static float getScaleX(int preset) {
        return 1f;
    }

    public static float getScaleY(int preset) {
        return 1f;
    }

    public static float getSkewX(int preset) {
        return 0f;
    }

    public static float getSkewY(int preset) {
        return 0f;
    }
}
