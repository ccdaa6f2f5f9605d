package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Starts a one-cell anchor (from cell and extent): clears the drawing properties left by the
 * previous anchor and sets how the shape moves with the cells (the anchor's object position: 0 move
 * and size with cells, 1 move only, 2 neither).
 */
class TagOneCellAnchorAction extends TagAction {
    private final DrawingMLSpreadsheetImporter importer;

    TagOneCellAnchorAction(DrawingMLSpreadsheetImporter importer) {
        this.importer = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Cleared first so that nothing from the previous anchor reaches this shape.
        importer.property.initialize();
        // A one-cell anchor has only a from cell and an extent, so the shape moves with its cell
        // but is never resized: move only.
        importer.property.objectPos = 1;
    }
}
