package com.tf.show.util;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * Drawing helpers of the presentation model: new text documents and the geometry of a shape.
 */
public final class ShowDrawingUtil {

    private ShowDrawingUtil() {
    }

    /**
     * A new, empty text document for a shape: true when a text body is read into it, false for a
     * placeholder without one (it starts empty as well and follows its layout's styles).
     */
    public static DefaultStyledDocument createTextDocument(boolean textBody) {
        return new DefaultStyledDocument();
    }

    /**
     * The shape's rotation and flips about the centre of its bounds; the identity for a shape
     * without rectangular bounds.
     */
    public static AffineTransform getTransform(IShape shape) {
        AffineTransform t = new AffineTransform();
        IBounds b = shape.getBounds();
        if (b instanceof RectangularBounds) {
            Rectangle r = ((RectangularBounds) b).toRectangle();
            // For a point the steps run in reverse order: move the centre to the origin, flip,
            // rotate, then move back, so the shape turns in place.
            t.translate(r.getCenterX(), r.getCenterY());
            // The rotation is in degrees, so 90 becomes π/2 radians.
            t.rotate(Math.toRadians(shape.getRotation()));
            // A point is flipped before it is rotated, so the rotation applies to the already
            // flipped shape.
            t.scale(shape.isFlipH() ? -1 : 1, shape.isFlipV() ? -1 : 1);
            t.translate(-r.getCenterX(), -r.getCenterY());
        }
        return t;
    }
}
