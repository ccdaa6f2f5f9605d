package com.tf.spreadsheet.doc.util;

/**
 * Conversions between screen pixels, points and inches, at 96 pixels to the inch both ways.
 */
public final class PixelUtil {

    private static final double HORIZONTAL_DPI = 96;
    private static final double VERTICAL_DPI = 96;

    private PixelUtil() {
    }

    public static double pixelToPoint(int pixel, boolean vertical) {
        // 96 pixels equal 72 points, so 1 pixel is 0.75 point.
        return pixel * 72.0 / (vertical ? VERTICAL_DPI : HORIZONTAL_DPI);
    }

    public static int pointToPixel(double point, boolean vertical) {
        // 12 points give 16 pixels. Halves round up.
        return (int) Math.round(point * (vertical ? VERTICAL_DPI : HORIZONTAL_DPI) / 72.0);
    }

    public static double inchToPoint(double inch) {
        return inch * 72.0;
    }

    /** Twips (1/1440 inch) to whole pixels at 96 pixels to the inch. */
    public static int toPixel(int twips) {
        // 1440 twips make 96 pixels, so 15 twips make 1 pixel: 255 twips give 17 pixels.
        return (int) Math.round(twips * HORIZONTAL_DPI / 1440.0);
    }
}
