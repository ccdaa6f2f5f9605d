/*
 * Builds one DrawingMLCTStretchInfoProperties from an a:stretch element. createHandler answers
 * only the fillRect child, with a RelativeRectTagHandler. notifyElementEnd stores that handler's
 * DrawingMLCTRelativeRect as fillRect when the child ends. Without a fillRect child, fillRect
 * keeps the value the new properties object starts with.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

/**
 * Reads a:stretch and its a:fillRect; {@link #getObject()} gives the
 * DrawingMLCTStretchInfoProperties.
 */
public class StretchTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTStretchInfoProperties stretch = new DrawingMLCTStretchInfoProperties();

    public StretchTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        return "fillRect".equals(localName) ? new RelativeRectTagHandler(context) : null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // The name test matches the only name createHandler answers, so the cast applies to the
        // handler it made for fillRect.
        if ("fillRect".equals(localName)) {
            stretch.fillRect = (DrawingMLCTRelativeRect) child.getObject();
        }
    }

    @Override
    public Object getObject() {
        return stretch;
    }
}
