package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_LineEndProperties (headEnd, tailEnd): arrow head type ("none", "triangle", "stealth",
 * "diamond", "oval", "arrow") and its width and length ("sm", "med", "lg").
 */
public class DrawingMLCTLineEndProperties {

    /**
     * All three hold attribute text as read, and are null when absent.
     */
    public String type;
    public String w;
    public String len;
}
