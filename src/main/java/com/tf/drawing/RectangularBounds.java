package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Bounds given as a plain rectangle in the drawing's own coordinates.
 */
public class RectangularBounds implements IBounds {

    /**
     * Never handed out directly, so the bounds cannot change after construction.
     */
    private final Rectangle rect;

    /** Empty bounds: 0 wide and 0 high at the origin. */
    public RectangularBounds() {
        this(new Rectangle());
    }

    public RectangularBounds(Rectangle rect) {
        // Copied, so later changes to the caller's rectangle do not move the bounds.
        this.rect = new Rectangle(rect);
    }

    public int getX() {
        return rect.x;
    }

    public int getY() {
        return rect.y;
    }

    public int getWidth() {
        return rect.width;
    }

    public int getHeight() {
        return rect.height;
    }

    /**
     * @return a copy of the rectangle
     */
    public Rectangle toRectangle() {
        // A copy, so changing the result leaves the bounds as they are.
        return new Rectangle(rect);
    }

    @Override
    public String toString() {
        return "RectangularBounds[" + rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height + "]";
    }
}
