package com.tf.drawing.util;

/**
 * Shape type helpers.
 */
public final class ShapeTypeUtil {

    /** The highest OfficeArt preset shape type (msosptTextBox). */
    private static final int LAST_SHAPE_TYPE = 202;

    private ShapeTypeUtil() {
    }

    /**
     * @return true if the type is no OfficeArt shape type (below 0 or above 202), so the shape
     *         cannot be drawn
     */
    public static boolean isUnsupportedType(int shapeType) {
        return shapeType < 0 || shapeType > LAST_SHAPE_TYPE;
    }
}
