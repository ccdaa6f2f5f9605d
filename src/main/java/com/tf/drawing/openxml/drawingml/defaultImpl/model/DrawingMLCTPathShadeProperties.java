package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_PathShadeProperties (path): a path gradient ("shape", "circle" or "rect") and its focus
 * rectangle.
 */
public class DrawingMLCTPathShadeProperties {

    /** Path value when the attribute is absent. */
    public static final int PATH_NONE = -1;
    public static final int PATH_SHAPE = 0;
    public static final int PATH_CIRCLE = 1;
    public static final int PATH_RECT = 2;

    /**
     * Starts as PATH_NONE, so a missing attribute reads the same as an unknown value.
     */
    private int path = PATH_NONE;
    private DrawingMLCTRelativeRect fillToRect;

    /** One of the PATH_ constants; {@link #PATH_NONE} when not given. */
    public int getPath() {
        return path;
    }

    public void setPath(int path) {
        this.path = path;
    }

    /**
     * Sets the path from its attribute text; an unknown value leaves {@link #PATH_NONE}.
     */
    public void setPath(String path) {
        // Matching is case-sensitive and a null argument matches nothing, so both give PATH_NONE;
        // putting the literal first avoids a NullPointerException.
        if ("shape".equals(path)) {
            this.path = PATH_SHAPE;
        } else if ("circle".equals(path)) {
            this.path = PATH_CIRCLE;
        } else if ("rect".equals(path)) {
            this.path = PATH_RECT;
        } else {
            this.path = PATH_NONE;
        }
    }

    public DrawingMLCTRelativeRect getFillToRect() {
        return fillToRect;
    }

    public void setFillToRect(DrawingMLCTRelativeRect fillToRect) {
        this.fillToRect = fillToRect;
    }
}
