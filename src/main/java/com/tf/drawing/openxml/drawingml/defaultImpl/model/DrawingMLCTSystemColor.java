package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

/**
 * CT_SystemColor (sysClr): a system colour by name ("windowText", "window", ...), with the last
 * colour the writer saw for it.
 */
public class DrawingMLCTSystemColor extends DrawingMLCTColor {

    public String val;
    /**
     * Kept beside val as read; this class does not choose between the two.
     */
    public DrawingMLSTHexBinary3 lastClr;
}
