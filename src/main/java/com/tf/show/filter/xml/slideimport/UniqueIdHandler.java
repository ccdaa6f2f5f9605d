/*
 * Passes each handled element's uniqueId to the importer as its layout URI; an element without the
 * attribute passes null.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class UniqueIdHandler extends TagHandler {

    UniqueIdHandler(final PptxShowImporter importer) {
        super(importer, new String[] {});
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        final String uniqueId = attrs.getValue("uniqueId");
        importer.setLayoutUri(uniqueId);
    }
}
