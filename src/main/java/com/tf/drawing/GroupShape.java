package com.tf.drawing;

import java.awt.Color;

/**
 * A group of shapes. Children are placed by {@link ChildBounds} relative to the group; scheme
 * colours of the children resolve through the group's own container.
 */
public class GroupShape extends DefaultShape implements ShapeContainer {

    /**
     * The group's own list. getShapeList hands it out directly, so changes made through it change
     * the group's children.
     */
    private final ShapeList children = new ShapeList();

    public GroupShape() {
        super(0);
    }

    /**
     * Appends a shape to the group; the caller sets the shape's container.
     */
    public void addChild(IShape shape) {
        children.addShape(shape);
    }

    /**
     * Makes the listed shapes the group's children in place of the ones it had; the caller sets
     * their container.
     */
    public void setChildren(ShapeList shapes) {
        // Removes from the end, so each removal takes the last index and nothing shifts. The group
        // is emptied before shapes is read.
        while (children.getShapeCount() > 0) {
            children.removeShape(children.getShapeCount() - 1);
        }
        for (IShape shape : shapes) {
            children.addShape(shape);
        }
    }

    public IShape getChild(int index) {
        return children.getShape(index);
    }

    public int getChildCount() {
        return children.getShapeCount();
    }

    /**
     * @return the removed child
     */
    public IShape removeChild(int index) {
        return children.removeShape(index);
    }

    /**
     * @return true if the shape was a child
     */
    public boolean removeChild(IShape shape) {
        return children.removeShape(shape);
    }

    /**
     * @return the children, in drawing order
     */
    public ShapeList getShapeList() {
        return children;
    }

    /** A shape made by the container the group sits in, placed in the group unless a child. */
    @Override
    public IShape createShape(int shapeType, boolean child, boolean openXml) {
        ShapeContainer c = getContainer();
        // The container always creates the shape as a child. With no container, or if it returns
        // null, the result is null.
        IShape shape = c == null ? null : c.createShape(shapeType, true, openXml);
        // Only a shape asked for as a non-child gets this group as its container.
        if (shape != null && !child) {
            shape.setContainer(this);
        }
        return shape;
    }

    @Override
    public Color getSchemeColor(int index) {
        // A group with no container gives null, so MSOColor then falls back to the default theme
        // colour.
        ShapeContainer c = getContainer();
        return (c == null) ? null : c.getSchemeColor(index);
    }
}
