package com.tf.show.filter.xml.slideimport;

import com.tf.common.framework.context.IShowContext;
import com.tf.common.framework.context.ShowContext;

import org.xml.sax.Attributes;

/**
 * Copies the format of the shape named by spid and marks the document context.
 */
final class ShapeIdHandler extends TagHandler {

    ShapeIdHandler(final PptxShowImporter importer) {
        super(importer);
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {

        final String spid = attrs.getValue("spid");
        if (spid != null) {
            long shapeId = com.tf.drawing.openxml.vml.im.ShapeIdUtil.getLongID(spid);
            importer.copyShapeFormat(shapeId);
        }

        // Mark the document context once, if not already set.
        final IShowContext context = importer.getPptxHandler().getShowDoc().getContext();
        if (!context.contains(ShowContext.SLD_PENETRATED)) {
            context.add(ShowContext.SLD_PENETRATED);
        }
    }
}
