package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

/**
 * a:lstStyle (per-level list styles of a text body): read past; the spreadsheet text boxes take
 * their formatting from the runs and the drawing's default font.
 */
public class LstStyleTagHandler extends SkipTagHandler {

    /**
     * Adds nothing to the base class; the whole subtree is skipped.
     */
    public LstStyleTagHandler(DrawingMLImportContext context) {
        super(context);
    }
}
