/*
 * Fills one DrawingMLCTTransform2D from an xfrm element. start reads the rotation and flip
 * attributes from the opening tag. createHandler then gives the off and ext children their own
 * handlers, and notifyElementEnd copies each child's result into the transform as that child
 * closes. getObject returns the transform.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * Reads a shape's a:xfrm (rot, flipH, flipV, off, ext) into a DrawingMLCTTransform2D.
 */
public class XfrmTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTTransform2D xfrm = new DrawingMLCTTransform2D();

    public XfrmTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // An absent rot attribute gives a null angle, because parse returns null for null.
        // rot="5400000" gives a DrawingMLSTAngle of 5400000, which is 90 degrees.
        xfrm.setRot(DrawingMLSTAngle.parse(attributes.getValue("rot")));
        xfrm.setFlipH(TagHandlerUtil.toBoolean(attributes.getValue("flipH")));
        xfrm.setFlipV(TagHandlerUtil.toBoolean(attributes.getValue("flipV")));
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("off".equals(localName)) {
            return new OffTagHandler(context);
        } else if ("ext".equals(localName)) {
            return new ExtTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // Matches on the local name rather than the handler type; the casts hold because
        // createHandler pairs off with OffTagHandler and ext with ExtTagHandler.
        if ("off".equals(localName)) {
            xfrm.setOff((DrawingMLCTPoint2D) child.getObject());
        } else if ("ext".equals(localName)) {
            xfrm.setExt((DrawingMLCTPositiveSize2D) child.getObject());
        }
    }

    /**
     * Returns the DrawingMLCTTransform2D read.
     */
    @Override
    public Object getObject() {
        return xfrm;
    }
}
