package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * CT_Connection (stCxn, endCxn): the shape a connector end is glued to and the connection site
 * index on it.
 */
public class DrawingMLCTConnection {

    public DrawingMLSTDrawingElementId id;
    /**
     * Zero when not set, which is the first connection site.
     */
    public int idx;
}
