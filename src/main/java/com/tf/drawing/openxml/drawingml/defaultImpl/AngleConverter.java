package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

/**
 * DrawingML angles (60000ths of a degree) to degrees.
 */
public final class AngleConverter {

    private AngleConverter() {
    }

    /** The angle in degrees; a guide name (or no angle) gives null. */
    public static Double convert(DrawingMLSTAdjAngle angle) {
        if (angle == null) {
            return null;
        }
        try {
            // E.g. 5400000 gives 90.0. A guide name is not a number and lands in the catch below.
            return Long.parseLong(angle.value) / 60000.0;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
