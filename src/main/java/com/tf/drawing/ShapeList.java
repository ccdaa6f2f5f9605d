package com.tf.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shapes in drawing order (the first is drawn first).
 */
public class ShapeList implements Iterable<IShape> {

    /**
     * Shapes are kept in insertion order; duplicates and null are not rejected.
     */
    private final List<IShape> shapes = new ArrayList<IShape>();

    public void addShape(IShape shape) {
        shapes.add(shape);
    }

    public IShape getShape(int index) {
        // An index outside 0..getShapeCount()-1 throws IndexOutOfBoundsException.
        return shapes.get(index);
    }

    /**
     * @return the shape with the shape id, or null
     */
    public IShape getShape(long shapeId) {
        // Linear search; if two shapes share an id, the earlier one wins.
        for (IShape shape : shapes) {
            if (shape.getShapeID() == shapeId) {
                return shape;
            }
        }
        return null;
    }

    /**
     * Replaces the shape at the index.
     */
    public void setShape(int index, IShape shape) {
        shapes.set(index, shape);
    }

    /**
     * @return true if the shape was in the list
     */
    public boolean removeShape(IShape shape) {
        // Matches by equals and removes only the first occurrence. An int argument picks
        // removeShape(int) instead.
        return shapes.remove(shape);
    }

    /**
     * @return the removed shape
     */
    public IShape removeShape(int index) {
        return shapes.remove(index);
    }

    public int getShapeCount() {
        return shapes.size();
    }

    /**
     * @return the index of the shape, or -1
     */
    public int indexOf(IShape shape) {
        return shapes.indexOf(shape);
    }

    @Override
    public Iterator<IShape> iterator() {
        // Live iterator over the list; adding or removing shapes while iterating throws
        // ConcurrentModificationException.
        return shapes.iterator();
    }
}
