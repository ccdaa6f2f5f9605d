package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

/**
 * Reads past an element and its whole subtree quietly (no child reaches the any-tag handler).
 */
public class SkipTagHandler extends DrawingMLTagHandler {

    public SkipTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Every child gets another SkipTagHandler, so any depth is consumed without reaching the
        // any-tag handler.
        return new SkipTagHandler(context);
    }
}
