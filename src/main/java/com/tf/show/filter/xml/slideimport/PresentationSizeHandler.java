/*
 * Reads cx and cy from the presentation element and marks the page setup portrait for other views
 * when the height is at least the width.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class PresentationSizeHandler extends TagHandler {

    PresentationSizeHandler(final PptxShowImporter importer) {
        super(importer, "presentation");
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        final long width = new Long(attrs.getValue("cx"));
        final long height = new Long(attrs.getValue("cy"));
        // A square size such as 100 by 100 counts as portrait; a missing cx or cy throws
        // NumberFormatException.
        final boolean portraitView = height >= width;
        importer.getHandler().getShowDoc().getPageSetup()._bOtherViewsPortrait = portraitView;
    }
}
