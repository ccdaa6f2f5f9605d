/*
 * For grpSp and spTree, opens a group shape in the importer on entry and ends it on exit, so
 * nested groups pair their start and end calls.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class ShapeTreeHandler extends TagHandler {

    ShapeTreeHandler(final PptxShowImporter importer) {
        super(importer, "grpSp", "spTree");
    }

    @Override
    public final void endElement(final String qName) {
        importer.endGroupShape();
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        importer.createGroupShape();
    }
}
