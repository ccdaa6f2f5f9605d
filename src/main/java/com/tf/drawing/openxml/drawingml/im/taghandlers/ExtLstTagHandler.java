package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

/**
 * a:extLst (extensions of later versions): read past with all its content.
 */
public class ExtLstTagHandler extends SkipTagHandler {

    /**
     * Everything is inherited from SkipTagHandler, so nothing inside the list is kept.
     */
    public ExtLstTagHandler(DrawingMLImportContext context) {
        super(context);
    }
}
