package com.tf.drawing.util;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeList;

import java.awt.geom.Rectangle2D;

/**
 * Shape-tree helpers: flattening groups and placing a child in its group's coordinate space.
 */
public final class DrawingUtils {

    private DrawingUtils() {
    }

    /** The shapes in order, each group followed by its descendants. */
    public static ShapeList flattenShapes(ShapeList shapes) {
        ShapeList flat = new ShapeList();
        add(flat, shapes);
        return flat;
    }

    /**
     * Depth first: a nested group's descendants come right after the group, before the group's
     * next sibling.
     */
    private static void add(ShapeList flat, ShapeList shapes) {
        for (IShape shape : shapes) {
            flat.addShape(shape);
            if (shape instanceof GroupShape) {
                add(flat, ((GroupShape) shape).getShapeList());
            }
        }
    }

    /**
     * The child rectangle as fractions of the group's child space (left, top, right, bottom); all
     * zero when the child is null or the space is empty.
     */
    public static RatioBounds toChildRect(Rectangle2D space, Rectangle2D child) {
        // A zero width or height would divide by zero, so such a space gives all-zero bounds.
        if (child == null || space == null || space.getWidth() == 0 || space.getHeight() == 0) {
            return new RatioBounds();
        }
        // Space (100, 50, 200 x 100) and child (150, 75)-(250, 125) give (0.25, 0.25, 0.75, 0.75);
        // a child outside the space gives values outside 0..1.
        return new RatioBounds((child.getMinX() - space.getX()) / space.getWidth(),
                (child.getMinY() - space.getY()) / space.getHeight(),
                (child.getMaxX() - space.getX()) / space.getWidth(),
                (child.getMaxY() - space.getY()) / space.getHeight());
    }
}
