/*
 * For grpSp and spTree, clears the importer's shape state on entry, before any child of the tree
 * is read.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class ShapeTreeStartHandler extends TagHandler {

    ShapeTreeStartHandler(final PptxShowImporter importer) {
        super(importer, "grpSp", "spTree");
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        importer.clearShapeState();
    }
}
