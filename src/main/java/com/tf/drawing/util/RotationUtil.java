package com.tf.drawing.util;

import java.awt.Rectangle;

/**
 * Rotation helpers. A shape turned by about a quarter turn is stored with its unrotated box; where
 * it is seen on screen, width and height are swapped about the centre.
 */
public final class RotationUtil {

    private RotationUtil() {
    }

    /**
     * @param degrees clockwise rotation
     * @return true if the rotation is within 45 degrees of 90 or 270 (45 <= r mod 180 < 135)
     */
    public static boolean swapsBounds(double degrees) {
        // Java's % keeps the sign of the dividend: -90 gives -90 here and 90 after the shift.
        double r = degrees % 180.0;
        if (r < 0) {
            r += 180.0;
        }
        return r >= 45.0 && r < 135.0;
    }

    /**
     * Swaps width and height of the rectangle in place, keeping its centre: a 100 x 40 box at
     * (0, 0) becomes a 40 x 100 box at (30, -30).
     */
    public static void swapBounds(Rectangle rect) {
        // Twice the centre stays exact in ints; halving after the swap rounds toward zero when the
        // difference is odd.
        int cx2 = 2 * rect.x + rect.width;
        int cy2 = 2 * rect.y + rect.height;
        int w = rect.height;
        int h = rect.width;
        rect.setBounds((cx2 - w) / 2, (cy2 - h) / 2, w, h);
    }
}
