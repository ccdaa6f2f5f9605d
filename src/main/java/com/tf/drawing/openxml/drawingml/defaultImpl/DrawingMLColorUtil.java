package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * Colour arithmetic for DrawingML values.
 */
public final class DrawingMLColorUtil {

    private DrawingMLColorUtil() {
    }

    /**
     * Converts one scRGB component (linear light, in 1000ths of a percent: 100000 = full) to an
     * sRGB component 0..255 with the sRGB transfer curve; out-of-range values are clamped.
     */
    public static int toColorComponent(int scRgbValue) {
        // 100000 is full intensity. E.g. 50000 (half linear light) gives 188, and 100000 gives
        // 255.
        double linear = Math.max(0.0, Math.min(1.0, scRgbValue / 100000.0));
        double srgb;
        // The linear segment of the sRGB curve, for inputs up to about 313.
        if (linear <= 0.0031308) {
            srgb = linear * 12.92;
        } else {
            srgb = 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
        }
        return (int) Math.round(Math.max(0.0, Math.min(1.0, srgb)) * 255.0);
    }

    /** The RGB value (0xRRGGBB) of an ST_HexBinary3 value such as "4F81BD". */
    public static int parseRgb(String hex) {
        return com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3.parse(hex).value;
    }
}
