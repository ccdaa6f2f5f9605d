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
     * Text rotation (rot of a diagram shape's txXfrm), -1.0 until set.
     */
    public double textRotation = -1.0;

    public Boolean textFlipH = null;

    /**
     * flipV of the text transform
     */
    public Boolean textFlipV = null;

    public FillFormat fill;

    public BlipFormat blip;

    public IBounds textBounds = null;

    /**
     * Stays null until a handler computes bounds for the shape.
     */
    public java.awt.geom.Rectangle2D.Double bounds;

    /**
     * Connector ends (shape ids and connection site indexes) default to zero until set.
     */
    public int startShapeId, endShapeId, startSiteIndex, endSiteIndex;
    public Integer shapeId;

    //
    public ShapeProps(PptxShowImporter context, IShape shape)
    {
    	this.context = context;
    	this.shape = shape;
    }
}
