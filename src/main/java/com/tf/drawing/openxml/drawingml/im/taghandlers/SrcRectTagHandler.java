package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

/**
 * Reads a:srcRect, the crop of a picture; {@link #getObject()} gives the DrawingMLCTRelativeRect.
 */
public class SrcRectTagHandler extends RelativeRectTagHandler {

    /**
     * All reading is done by RelativeRectTagHandler; this type only gives a:srcRect a handler of
     * its own.
     */
    public SrcRectTagHandler(DrawingMLImportContext context) {
        super(context);
    }
}
