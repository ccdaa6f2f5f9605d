package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the six DrawingML colour models (srgbClr, scrgbClr, hslClr, sysClr, schemeClr,
 * prstClr): holds the colour transforms written as children of the colour element, in order.
 */
public abstract class DrawingMLCTColor {

    /**
     * Kept in document order, because a chain of colour transforms gives a different result when
     * reordered.
     */
    private final List<DrawingMLColorTransform> transforms = new ArrayList<DrawingMLColorTransform>(2);

    /**
     * Adds a transform read from a child element, e.g. ("lumMod", 75000).
     */
    public void addTransform(String name, Integer val) {
        transforms.add(new DrawingMLColorTransform(name, val));
    }

    public void addTransform(DrawingMLColorTransform transform) {
        transforms.add(transform);
    }

    /** The transforms in document order (read-only). */
    public List<DrawingMLColorTransform> getTransforms() {
        // The view shows later additions but rejects changes made through it.
        return Collections.unmodifiableList(transforms);
    }
}
