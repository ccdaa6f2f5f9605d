package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.IBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;

/**
 * Holds the per-shape properties gathered while a shape element is read.
 */
public final class ShapeProps {

	final PptxShowImporter context;

    //
    // Attributes
    //

    /**
     * The shape these properties belong to.
     */
    public IShape shape;

    public int flags;

    /**
     * Transparency value, -1.0 until set.
     */
    public double alpha = -1.0;

    public Boolean visible = null;

    /**
     * force aspect ratio
     */
    public Boolean lockAspect = null;

    public FillFormat fill;

    public BlipFormat blip;

    public IBounds anchorBounds = null;

    /**
     * Stays null until a handler computes bounds for the shape.
     */
    public java.awt.geom.Rectangle2D.Double bounds;

    /**
     * Insets default to zero until set.
     */
    public int insetLeft, insetTop, insetRight, insetBottom;
    public Integer shapeId;

    //
    public ShapeProps(PptxShowImporter context, IShape shape)
    {
    	this.context = context;
    	this.shape = shape;
    }
}
