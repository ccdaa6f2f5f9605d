package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Bounds of a group member (or of a chart user shape) as ratios of its parent's box.
 */
public class ChildBounds implements IBounds {

    public RatioBounds ratioBounds;

    public ChildBounds(RatioBounds ratioBounds) {
        this.ratioBounds = ratioBounds;
    }

    /**
     * @return the box in the parent's coordinates
     */
    public Rectangle toRectangle(Rectangle parent) {
        // ratioBounds must be set. The ratios are taken of the parent's box, and the result is in
        // the parent's coordinates.
        return ratioBounds.applyTo(parent);
    }

    @Override
    public String toString() {
        return "ChildBounds[" + ratioBounds + "]";
    }
}
