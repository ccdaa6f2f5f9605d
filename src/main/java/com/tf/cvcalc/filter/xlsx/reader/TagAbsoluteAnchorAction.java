package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Starts an absolute anchor (position and extent in EMU): clears the drawing properties left by the
 * previous anchor and sets how the shape moves with the cells (the anchor's object position: 0 move
 * and size with cells, 1 move only, 2 neither).
 */
class TagAbsoluteAnchorAction extends TagAction {
    private final DrawingMLSpreadsheetImporter importer;

    TagAbsoluteAnchorAction(DrawingMLSpreadsheetImporter importer) {
        this.importer = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Must run first: it clears the previous anchor's properties, and the object position set
        // next would otherwise be lost to the reset.
        importer.property.initialize();
        // 2 because an absolute anchor is tied to no cell, so the shape neither moves nor sizes
        // with them.
        importer.property.objectPos = 2;
    }
}
