package com.tf.show.doc.drawingmodel;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.EnumMap;
import java.util.Map;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;

/**
 * A presentation shape: an auto shape with its theme style references (p:style) and the background
 * "shade to title" flag.
 */
public class ShowAutoShape extends AutoShape {

    /**
     * One reference per style kind; adding another of the same kind replaces the first.
     */
    private final Map<StyleType, StyleRef> styleRefs = new EnumMap<StyleType, StyleRef>(StyleType.class);

    private boolean shadeToTitle;

    /** A shape without a type (0) until one is set. */
    public ShowAutoShape() {
        super();
    }

    public ShowAutoShape(int shapeType) {
        super(shapeType);
    }

    public void addStyleRef(StyleType type, StyleRef ref) {
        styleRefs.put(type, ref);
    }

    /**
     * @return the shape's reference to the theme's style of the kind, or null
     */
    public StyleRef getStyleRef(StyleType type) {
        return styleRefs.get(type);
    }

    public boolean isShadeToTitle() {
        return shadeToTitle;
    }

    public void setShadeToTitle(boolean shadeToTitle) {
        this.shadeToTitle = shadeToTitle;
    }

    /**
     * @return the rectangle the text is laid out in, relative to the shape's bounds: those bounds less
     *         the text insets; null when the shape has no rectangular bounds
     */
    public TextboxRect getTextboxRect() {
        IBounds b = getBounds();
        if (!(b instanceof RectangularBounds)) {
            return null;
        }
        Rectangle r = ((RectangularBounds) b).toRectangle();
        TextFormat t = getTextFormat();
        // Insets larger than the shape clamp the size to 0: a 100-wide shape with insets 60 and 50
        // gives width 0. x and y are the left and top insets.
        return new TextboxRect(t.getLeftInset(), t.getTopInset(),
                Math.max(0, r.width - t.getLeftInset() - t.getRightInset()),
                Math.max(0, r.height - t.getTopInset() - t.getBottomInset()));
    }

    /** A text rectangle in the coordinates of its shape. */
    public static class TextboxRect extends Rectangle {

        TextboxRect(int x, int y, int width, int height) {
            super(x, y, width, height);
        }

        /**
         * @return the rectangle on the slide: moved to the shape's position, then through the
         *         transform (the shape's rotation and flips), as the bounds of the result
         */
        public Rectangle toRectangle(IShape shape, AffineTransform transform) {
            // Works on a copy so this rectangle keeps its shape-relative coordinates.
            Rectangle r = new Rectangle(this);
            Rectangle s = ((RectangularBounds) shape.getBounds()).toRectangle();
            r.translate(s.x, s.y);
            // The bounds of the transformed rectangle, so a rotated text area gives its enclosing
            // upright box.
            return transform.createTransformedShape(r).getBounds();
        }
    }
}
