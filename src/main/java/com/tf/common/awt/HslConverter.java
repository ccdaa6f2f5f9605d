package com.tf.common.awt;

/**
 * Converts DrawingML HSL colours to RGB.
 */
public final class HslConverter {

    private HslConverter() {
    }

    /**
     * RGB components in 0..1 for a DrawingML HSL colour: {@code hue} in 60000ths of a degree,
     * {@code sat} and {@code lum} in 1000ths of a percent (100000 = 100%). Out-of-range values are
     * clamped; the hue wraps.
     */
    public static float[] toRgb(int hue, int sat, int lum) {
        // Java's % keeps the sign, so the second % brings negatives round. For example, -60000
        // (minus 1 degree) becomes 359 degrees. Likewise 7200000 (120 degrees), sat 100000 and lum
        // 50000 give (0, 1, 0).
        return rgb(((hue / 60000.0) % 360.0 + 360.0) % 360.0 / 360.0, sat / 100000.0, lum / 100000.0);
    }

    /**
     * RGB components in 0..1 for a hue as a fraction of a full turn (0..1) and saturation and
     * luminance as fractions (1 = 100%); saturation and luminance are clamped.
     */
    public static float[] hslToRgb(float hue, float sat, float lum) {
        // The hue is not wrapped here. Keep it in 0..1, because hueToRgb corrects only one turn
        // either way.
        return rgb(hue, sat, lum);
    }

    private static float[] rgb(double h, double sat, double lum) {
        double s = clamp(sat);
        double l = clamp(lum);
        // With zero saturation the colour is grey: R, G and B all equal the luminance.
        if (s == 0) {
            float v = (float) l;
            return new float[] {v, v, v};
        }
        double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
        double p = 2 * l - q;
        return new float[] {
            (float) clamp(hueToRgb(p, q, h + 1.0 / 3)),
            (float) clamp(hueToRgb(p, q, h)),
            (float) clamp(hueToRgb(p, q, h - 1.0 / 3))
        };
    }

    private static double hueToRgb(double p, double q, double t) {
        // The ±1/3 shifts put t in -1/3..4/3 for a hue in 0..1. A single turn of correction is
        // enough to bring it back.
        if (t < 0) {
            t += 1;
        }
        if (t > 1) {
            t -= 1;
        }
        if (t < 1.0 / 6) {
            return p + (q - p) * 6 * t;
        }
        if (t < 1.0 / 2) {
            return q;
        }
        if (t < 2.0 / 3) {
            return p + (q - p) * (2.0 / 3 - t) * 6;
        }
        return p;
    }

    private static double clamp(double v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }
}
