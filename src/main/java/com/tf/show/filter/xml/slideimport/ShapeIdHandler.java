/*
 * Links an element carrying spid to a legacy shape through the importer, then marks the show
 * document's context with SLD_PENETRATED.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.DocumentFeature;

import org.xml.sax.Attributes;

final class ShapeIdHandler extends TagHandler {

    ShapeIdHandler(final PptxShowImporter importer) {
        super(importer);
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {

        final String spid = attrs.getValue("spid");
        // Without spid, only the document-context step runs.
        if (spid != null) {
            // The spid string is turned into a numeric id by a spreadsheet-filter helper before it
            // reaches the importer.
            long shapeId = com.tf.spreadsheet.filter.ShapeIdUtil.getLongID(spid);
            importer.applyLegacyShape(shapeId);
        }

        // Mark the document context once, if not already set.
        final DocumentContext context = importer.getHandler().getShowDoc().getDocumentContext();
        // The contains check keeps the feature from being added again as more shapes are read.
        if (!context.contains(DocumentFeature.SLD_PENETRATED)) {
            context.add(DocumentFeature.SLD_PENETRATED);
        }
    }
}
