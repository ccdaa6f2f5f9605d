package com.tf.drawing.gradientmodel;

import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;

/**
 * A DrawingML gradient: its colour stops and how they are laid out (a linear angle or a path
 * shape with its fill-to rectangle), tiling and flipping.
 */
public class GradientProperty {

    /** {@link #path}: a linear gradient along {@link #angle}. */
    public static final int PATH_LINEAR = -1;

    /** {@link #path}: follows the shape. */
    public static final int PATH_SHAPE = 0;

    /** {@link #path}: circles around the fill-to rectangle. */
    public static final int PATH_CIRCLE = 1;

    /** {@link #path}: rectangles around the fill-to rectangle. */
    public static final int PATH_RECT = 2;

    /** Direction of a linear gradient in degrees, clockwise from left-to-right. */
    public double angle;

    /** One of the PATH_ constants. */
    public int path = PATH_LINEAR;

    /** Focus of a path gradient as insets of the shape box, or null for the centre. */
    public RatioBounds fillToRect;

    private List<GradientColorElement> colorElements;

    private boolean rotateWithShape;

    private boolean scaled;

    private String flip;

    private RatioBounds tileRect;

    /**
     * @return the colour stops, or null when none were set
     */
    public List<GradientColorElement> getColorElements() {
        return colorElements;
    }

    public void setColorElements(List<GradientColorElement> elements) {
        // Stores the given list itself, so later changes by the caller show here; copy() is what
        // detaches it.
        this.colorElements = elements;
    }

    public boolean isRotateWithShape() {
        return rotateWithShape;
    }

    public void setRotateWithShape(boolean rotate) {
        this.rotateWithShape = rotate;
    }

    /**
     * @return true if a linear angle is scaled with the shape's aspect ratio
     */
    public boolean isScaled() {
        return scaled;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    /**
     * @return the tile flip mode "none", "x", "y" or "xy"; null means none
     */
    public String getFlip() {
        return flip;
    }

    public void setFillToRect(RatioBounds fillToRect) {
        this.fillToRect = fillToRect;
    }

    public void setFlip(String flip) {
        this.flip = flip;
    }

    /**
     * Sets the flip mode from its index: 0 "none", 1 "x", 2 "y", 3 "xy"; -1 (no flip given) sets
     * none.
     */
    public void setTileFlip(int tileFlip) {
        // Any negative index clears the mode. tileFlip must be at most 3, since a larger index
        // throws ArrayIndexOutOfBoundsException.
        this.flip = tileFlip < 0 ? null : new String[] {"none", "x", "y", "xy"}[tileFlip];
    }

    /**
     * @return the tile rectangle as insets of the shape box, or null
     */
    public RatioBounds getTileRect() {
        return tileRect;
    }

    public void setTileRect(RatioBounds tileRect) {
        this.tileRect = tileRect;
    }

    /**
     * @return a copy with copied stops and rectangles
     */
    public GradientProperty copy() {
        // Deep copy: changing a stop or a rectangle of the copy leaves this gradient as it was.
        GradientProperty c = new GradientProperty();
        c.angle = angle;
        c.path = path;
        c.fillToRect = (fillToRect == null) ? null : fillToRect.copy();
        if (colorElements != null) {
            c.colorElements = new ArrayList<GradientColorElement>(colorElements.size());
            for (GradientColorElement e : colorElements) {
                // Null entries stay null in the copy rather than being dropped, so stop positions
                // keep their indexes.
                c.colorElements.add(e == null ? null : e.copy());
            }
        }
        c.rotateWithShape = rotateWithShape;
        c.scaled = scaled;
        // Strings are immutable, so sharing the flip text is enough.
        c.flip = flip;
        c.tileRect = (tileRect == null) ? null : tileRect.copy();
        return c;
    }
}
