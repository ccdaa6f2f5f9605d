/*
 * Binds the presentation tag with a startElement that does nothing, so entering the element has no
 * effect here.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class PresentationEndHandler extends TagHandler {

    PresentationEndHandler(final PptxShowImporter importer) {
        super(importer, "presentation");
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
    }

}
