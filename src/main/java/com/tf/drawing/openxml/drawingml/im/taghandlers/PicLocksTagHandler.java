/*
 * Copies the seven locking flags of a:picLocks into a picture-locking model when the element
 * starts, each through TagHandlerUtil.toBoolean; the parent takes the model through getObject once
 * the element ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Reads a:picLocks (what a user may not change on a picture) into a DrawingMLCTPictureLocking.
 */
public class PicLocksTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTPictureLocking locks = new DrawingMLCTPictureLocking();

    public PicLocksTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // Each attribute is read on its own, so a missing one affects only its own flag, which
        // gets whatever TagHandlerUtil.toBoolean gives for null.
        locks.noChangeAspect = TagHandlerUtil.toBoolean(attributes.getValue("noChangeAspect"));
        locks.noGrp = TagHandlerUtil.toBoolean(attributes.getValue("noGrp"));
        locks.noRot = TagHandlerUtil.toBoolean(attributes.getValue("noRot"));
        locks.noMove = TagHandlerUtil.toBoolean(attributes.getValue("noMove"));
        locks.noResize = TagHandlerUtil.toBoolean(attributes.getValue("noResize"));
        locks.noCrop = TagHandlerUtil.toBoolean(attributes.getValue("noCrop"));
        locks.noSelect = TagHandlerUtil.toBoolean(attributes.getValue("noSelect"));
    }

    /**
     * Returns the DrawingMLCTPictureLocking read.
     */
    @Override
    public Object getObject() {
        return locks;
    }
}
