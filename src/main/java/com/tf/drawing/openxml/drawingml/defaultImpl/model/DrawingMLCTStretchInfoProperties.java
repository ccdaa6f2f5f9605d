package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_StretchInfoProperties (stretch): the picture is stretched into fillRect.
 */
public class DrawingMLCTStretchInfoProperties {

    /**
     * Null when stretch has no fillRect; an edge that is null inside it counts as 0.
     */
    public DrawingMLCTRelativeRect fillRect;
}
