/*
 * Builds a group transform from an a:xfrm element. The rotation and flip attributes are read when
 * the element starts, and the four child elements are read by their own handlers and copied in as
 * each one ends. Offset children (off, chOff) share one handler type and size children (ext,
 * chExt) share another, so only the element name tells them apart when their results come back.
 * The parent takes the finished transform through getObject.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * Reads a group's a:xfrm (rot, flips, off, ext, and the child space chOff, chExt) into a
 * DrawingMLCTGroupTransform2D.
 */
public class GroupXfrmTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTGroupTransform2D xfrm = new DrawingMLCTGroupTransform2D();

    public GroupXfrmTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        xfrm.setRot(DrawingMLSTAngle.parse(attributes.getValue("rot")));
        xfrm.setFlipH(TagHandlerUtil.toBoolean(attributes.getValue("flipH")));
        xfrm.setFlipV(TagHandlerUtil.toBoolean(attributes.getValue("flipV")));
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Any child name other than these four offsets and sizes gets no handler here.
        if ("off".equals(localName) || "chOff".equals(localName)) {
            return new OffTagHandler(context);
        } else if ("ext".equals(localName) || "chExt".equals(localName)) {
            return new ExtTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // The element name, not the handler class, picks the target field, since off and chOff
        // both end with an OffTagHandler whose result is a point, and ext and chExt both end with
        // an ExtTagHandler.
        if ("off".equals(localName)) {
            xfrm.setOff((DrawingMLCTPoint2D) child.getObject());
        } else if ("ext".equals(localName)) {
            xfrm.setExt((DrawingMLCTPositiveSize2D) child.getObject());
        } else if ("chOff".equals(localName)) {
            xfrm.setChOff((DrawingMLCTPoint2D) child.getObject());
        } else if ("chExt".equals(localName)) {
            xfrm.setChExt((DrawingMLCTPositiveSize2D) child.getObject());
        }
    }

    /**
     * Returns the DrawingMLCTGroupTransform2D read.
     */
    @Override
    public Object getObject() {
        return xfrm;
    }
}
