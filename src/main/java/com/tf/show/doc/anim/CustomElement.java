package com.tf.show.doc.anim;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * An element whose content the DrawingML reader parses: a colour (p:clrVal, p:from, p:to of p:animClr).
 */
public class CustomElement extends DocElement {

    /** The colour read inside the element, or null. */
    public DrawingMLMSOColor custom;

    /**
     * Inherits name, attributes and children; only the colour field is added.
     */
    public CustomElement(String name) {
        super(name);
    }
}
