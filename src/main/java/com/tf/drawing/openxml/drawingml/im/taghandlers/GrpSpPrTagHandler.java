package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

/**
 * Reads group shape properties (grpSpPr): like spPr, but its xfrm is a group transform, given
 * through {@link #getObject()} (a DrawingMLCTGroupTransform2D, or null when absent).
 */
public class GrpSpPrTagHandler extends SpPrTagHandler {

    private Object groupTransform;

    public GrpSpPrTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler newTransformHandler() {
        // The group transform handler takes the place of the shape xfrm handler; its result is
        // caught in notifyElementEnd.
        return new GroupXfrmTagHandler(context);
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // The group transform is kept here and never passed to SpPrTagHandler. All other children
        // are handled as in spPr.
        if (child instanceof GroupXfrmTagHandler) {
            groupTransform = child.getObject();
        } else {
            super.notifyElementEnd(localName, child);
        }
    }

    @Override
    public Object getObject() {
        // Returns the transform, not the shape properties; null when the group has no xfrm.
        return groupTransform;
    }
}
