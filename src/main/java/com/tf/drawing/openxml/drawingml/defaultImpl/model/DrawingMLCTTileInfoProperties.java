package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * CT_TileInfoProperties (tile): the picture is tiled with an offset, a scale, a flip mode and an
 * alignment.
 */
public class DrawingMLCTTileInfoProperties {

    /**
     * Offsets and scales are wrapper objects as read, while flip and algn stay as their attribute
     * text.
     */
    public DrawingMLSTCoordinate tx;
    public DrawingMLSTCoordinate ty;
    public DrawingMLSTPercentage sx;
    public DrawingMLSTPercentage sy;
    public String flip;
    public String algn;
}
