package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * The handler for the mc:AlternateContent element.
 */
final class AlternateContentHandler extends TagHandler {

    AlternateContentHandler(final PptxShowImporter importer) {
        super(importer, "AlternateContent");
    }

    /**
     * Closing the element clears the AlternateContent and slide flags and the pending
     * style, in that order.
     */
    @Override
    public final void endElement(final String qName) {
        final PptxShowImporter importerLocal = importer;
        importerLocal.setInAlternateContent(false);
        importerLocal.slideFlag = false;
        importerLocal.clearPendingStyle(false);
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        // Only the flag is set on start. slideFlag and the pending style are handled when the
        // element ends.
        importer.setInAlternateContent(true);
    }
}
