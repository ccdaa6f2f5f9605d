/*
 * For grpSp and spTree, asks the importer to create a shape of kind 1 on entry and clears the
 * importer's shape state on exit.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class GroupShapeTreeHandler extends TagHandler {

    GroupShapeTreeHandler(final PptxShowImporter importer) {
        super(importer, "grpSp", "spTree");
    }

    @Override
    public final void endElement(final String qName) {
        importer.clearShapeState();
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        importer.createShape(1);
    }
}
