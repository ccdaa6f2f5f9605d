package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Starts a two-cell anchor (from and to cells): clears the drawing properties left by the previous
 * anchor and sets how the shape moves with the cells (the anchor's object position: 0 move and size
 * with cells, 1 move only, 2 neither).
 */
class TagTwoCellAnchorAction extends TagAction {
    private final DrawingMLSpreadsheetImporter importer;

    TagTwoCellAnchorAction(DrawingMLSpreadsheetImporter importer) {
        this.importer = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Cleared first so that properties of the previous anchor do not carry into this shape.
        importer.property.initialize();
        String editAs = attrs.getValue("editAs");
        // ST_EditAs: twoCell (the default) 0, oneCell 1, absolute 2.
        importer.property.objectPos = "oneCell".equals(editAs) ? 1 : "absolute".equals(editAs) ? 2 : 0;
    }
}
