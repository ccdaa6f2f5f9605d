/*
 * Builds both the picture context and the fill context from one blip fill. Child handlers for
 * blip, srcRect and stretch report back through notifyElementEnd, which merges their results into
 * blipContext, blipFill and fillContext. A tile child is only noted, not read. Once every child
 * has ended, end() picks picture or texture fill and copies the picture index across.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConvertUtil;

/**
 * Reads a:blipFill (blip, srcRect, stretch or tile): {@link #blipContext} is the picture with
 * its crop, {@link #fillContext} a picture (stretch) or texture (tile) fill of it.
 */
public class BlipFillTagHandler extends FillTagHandler {

    /** The picture and its crop. */
    public BlipFormatContext blipContext = new BlipFormatContext();

    /**
     * This same instance is installed as the inherited fill in the constructor, so everything
     * written to it later is visible through fill.
     */
    private final DrawingMLCTBlipFillProperties blipFill = new DrawingMLCTBlipFillProperties();

    private boolean tiled;

    public BlipFillTagHandler(DrawingMLImportContext context) {
        super(context);
        fill = blipFill;
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("blip".equals(localName)) {
            return new BlipTagHandler(context);
        } else if ("srcRect".equals(localName)) {
            return new SrcRectTagHandler(context);
        } else if ("stretch".equals(localName)) {
            return new StretchTagHandler(context);
        } else if ("tile".equals(localName)) {
            // The tile element itself gets no handler, so its offset, scale, flip and alignment
            // attributes are skipped and only its presence counts.
            tiled = true;
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        if (child instanceof BlipTagHandler) {
            BlipFormatContext read = ((BlipTagHandler) child).blipContext;
            read.cropBounds = blipContext.cropBounds;
            blipContext = read;
            // This may be null when the blip had no r:embed.
            blipFill.embed = read.embedId;
        } else if (child instanceof SrcRectTagHandler) {
            DrawingMLCTRelativeRect rect = (DrawingMLCTRelativeRect) child.getObject();
            blipFill.srcRect = rect;
            blipContext.cropBounds = DrawingMLConvertUtil.toRatioBounds(rect);
        } else if (child instanceof StretchTagHandler) {
            DrawingMLCTStretchInfoProperties stretch = (DrawingMLCTStretchInfoProperties) child.getObject();
            if (stretch.fillRect != null) {
                fillContext.stretchRect = DrawingMLConvertUtil.toFillRect(stretch.fillRect);
            }
        }
    }

    @Override
    public void end(String localName) {
        // Because end runs after all children, the tile flag and the blip's picture index are
        // final here. The index stays null when the blip had no embed or the part has no blip
        // manager.
        fillContext.fillType = tiled ? FillFormatContext.TYPE_TEXTURE : FillFormatContext.TYPE_PICTURE;
        fillContext.pictureIndex = blipContext.pictureIndex;
    }
}
