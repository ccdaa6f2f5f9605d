/*
 * Reads the four inset attributes of a relative-rectangle element into one DrawingMLCTRelativeRect
 * model when the element starts; the same handler serves any element of this shape, and the parent
 * collects the model through getObject.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Reads a relative rectangle (srcRect, fillRect, fillToRect, tileRect): insets l, t, r, b in
 * 1/1000 % of the box.
 */
public class RelativeRectTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTRelativeRect rect = new DrawingMLCTRelativeRect();

    public RelativeRectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // Each side is parsed separately, so an absent side gets whatever
        // DrawingMLSTPercentage.parse gives for null without affecting the others.
        rect.l = DrawingMLSTPercentage.parse(attributes.getValue("l"));
        rect.t = DrawingMLSTPercentage.parse(attributes.getValue("t"));
        rect.r = DrawingMLSTPercentage.parse(attributes.getValue("r"));
        rect.b = DrawingMLSTPercentage.parse(attributes.getValue("b"));
    }

    /**
     * Returns the DrawingMLCTRelativeRect read.
     */
    @Override
    public Object getObject() {
        return rect;
    }
}
