package com.tf.common.imageutil.mf.data;

/**
 * A rectangle in metafile coordinates, held by its edges; right and bottom may lie left of or
 * above left and top, which gives a negative width or height.
 */
public class Rect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Rect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * An independent copy: moving either rectangle later leaves the other as it was.
     */
    public Rect(Rect rect) {
        this(rect.left, rect.top, rect.right, rect.bottom);
    }

    public float width() {
        // Signed: a left of 10 and a right of 4 give -6.
        return right - left;
    }

    public float height() {
        return bottom - top;
    }

    /** Moves the rectangle by (dx, dy), keeping its size. */
    public void translate(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }
}
