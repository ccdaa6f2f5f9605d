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
        // Types 0 to 202 count as supported, 0 included.
        return shapeType < 0 || shapeType > LAST_SHAPE_TYPE;
    }

    /**
     * @return true if the type is a drawn preset shape: an OfficeArt shape type other than not
     *         primitive (0), rectangle (1, also text placeholders and table cells), picture frame (75),
     *         host control (201) and text box (202)
     */
    public static boolean isBlockShape(int shapeType) {
        // Excludes 0 and 1 at the bottom and 201 and up at the top; 75 is the only gap.
        return shapeType > 1 && shapeType < 201 && shapeType != 75;
    }
}
