package com.tf.cvchart.doc.rec;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;

/**
 * Fill that an area record cannot express (gradient, picture, texture or an exact colour): a
 * drawing shape whose fill format holds it.
 */
public class FillEffectFormat implements Cloneable {

    /** Shape carrying the fill format; null until a fill is stored. */
    public IShape shape;

    /** Copies the record with its own shape and fill format, so the copy can change freely. */
    @Override
    public Object clone() {
        FillEffectFormat copy;
        try {
            // This shallow copy still shares shape with the original; the shape is replaced below.
            copy = (FillEffectFormat) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        // With a null shape, the copy keeps null.
        if (shape != null) {
            // The copy gets a new shape, so changing its fill never touches the original's shape.
            // Only the container and the fill format are carried over.
            DefaultShape shapeCopy = new DefaultShape();
            // The container is shared, not copied.
            shapeCopy.setContainer(shape.getContainer());
            FillFormat fill = shape.getFillFormat();
            if (fill != null) {
                // With no fill format on the source, none is set on the new shape.
                shapeCopy.setFillFormat((FillFormat) fill.copyFormat());
            }
            copy.shape = shapeCopy;
        }
        return copy;
    }
}
