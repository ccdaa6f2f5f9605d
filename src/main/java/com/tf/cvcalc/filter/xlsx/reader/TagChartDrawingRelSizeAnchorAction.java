package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * <b>cdr:relSizeAnchor</b>: a shape placed by cdr:from and cdr:to, both fractions (0..1) of the
 * chart size. Clears the drawing properties left by the previous anchor, so that the x, y and ext
 * actions fill a fresh property; the shape action then places the shape with setShapeBounds, which
 * reads the anchor kind from the parent tag name.
 */
class TagChartDrawingRelSizeAnchorAction extends TagAction {

    private final DrawingMLChartDrawingImporter importer;

    TagChartDrawingRelSizeAnchorAction(DrawingMLChartDrawingImporter importer) {
        this.importer = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Runs at the start of each anchor, before its children, so values set for the previous
        // shape do not carry over into this one.
        importer.property.initialize();
    }
}
