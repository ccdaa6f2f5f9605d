/*
 * Keeps a rectangle's position and size as floats, set by the constructors or, while a transform
 * is read, by the setters. The getters return them exactly or rounded to ints. The superclass is
 * given an empty Rectangle, so every getter and toRectangle here reads only the four float fields.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle with float precision, in points, read from a DrawingML transform (off/ext converted
 * from EMU). The int getters round.
 */
public class FloatRectangularBounds extends RectangularBounds {

    private float x;
    private float y;
    private float width;
    private float height;

    public FloatRectangularBounds(float x, float y, float width, float height) {
        super(new Rectangle());
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public FloatRectangularBounds(Rectangle rect) {
        this(rect.x, rect.y, rect.width, rect.height);
    }

    public FloatRectangularBounds(Rectangle2D rect) {
        this((float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight());
    }

    public float getFloatX() {
        return x;
    }

    public float getFloatY() {
        return y;
    }

    public float getFloatWidth() {
        return width;
    }

    public float getFloatHeight() {
        return height;
    }

    /**
     * Math.round rounds halves up: 2.5 gives 3, and -2.5 gives -2.
     */
    public int getX() {
        return Math.round(x);
    }

    public int getY() {
        return Math.round(y);
    }

    /**
     * Width is rounded apart from x, so getX() + getWidth() can miss the rounded right edge: x 0.4
     * and width 0.4 give 0 and 0, though the edge 0.8 rounds to 1.
     */
    public int getWidth() {
        return Math.round(width);
    }

    public int getHeight() {
        return Math.round(height);
    }

    /** The smallest int rectangle holding the bounds. */
    @Override
    public Rectangle toRectangle() {
        // getBounds rounds outward: x 1.5 and width 2 span 1.5..3.5, giving x 1 and width 3.
        return getFloatRect().getBounds();
    }

    public Rectangle2D.Float getFloatRect() {
        return new Rectangle2D.Float(x, y, width, height);
    }

    @Override
    public String toString() {
        return "FloatRectangularBounds[" + x + ", " + y + ", " + width + ", " + height + "]";
    }

    /** Empty bounds at the origin, replaced as a transform's off and ext are read. */
    public FloatRectangularBounds() {
        this(0, 0, 0, 0);
    }

    /**
     * Each setter narrows the double to a float, keeping about seven significant digits.
     */
    public void setLeft(double left) {
        x = (float) left;
    }

    public void setTop(double top) {
        y = (float) top;
    }

    public void setWidth(double w) {
        width = (float) w;
    }

    public void setHeight(double h) {
        height = (float) h;
    }
}
