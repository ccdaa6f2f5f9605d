package com.tf.drawing;

import java.awt.Rectangle;

/**
 * A box given as fractions of a parent box: 0 is the parent's left (top) edge, 1 its right (bottom)
 * edge. Also used for crop and fill-to rectangles, where each side is an inset fraction.
 */
public class RatioBounds {

    public double left;

    public double top;

    public double right;

    public double bottom;

    public RatioBounds() {
    }

    public RatioBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Places this box in a parent rectangle; e.g. left 0.25 and right 0.75 in a parent at x 100,
     * width 200 give x 150, width 100.
     */
    public Rectangle applyTo(Rectangle parent) {
        // The width comes from right - left, so a right edge smaller than the left edge gives a
        // negative width.
        double x = parent.x + left * parent.width;
        double y = parent.y + top * parent.height;
        double w = (right - left) * parent.width;
        double h = (bottom - top) * parent.height;
        // Each value is rounded on its own. With parent width 3, left 0.5 and right 1 give x 2 and
        // width 2, which ends at 4, not 3.
        return new Rectangle((int) Math.round(x), (int) Math.round(y), (int) Math.round(w), (int) Math.round(h));
    }

    /**
     * @return true if all four sides are zero
     */
    public boolean isEmpty() {
        // Exact zeros. For a crop or fill-to rectangle this means no inset on any side.
        return left == 0 && top == 0 && right == 0 && bottom == 0;
    }

    public RatioBounds copy() {
        return new RatioBounds(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RatioBounds)) {
            return false;
        }
        RatioBounds r = (RatioBounds) o;
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(left) * 31 + Double.hashCode(top) * 17 + Double.hashCode(right) * 7
                + Double.hashCode(bottom);
    }

    @Override
    public String toString() {
        return "RatioBounds[" + left + ", " + top + ", " + right + ", " + bottom + "]";
    }
}
