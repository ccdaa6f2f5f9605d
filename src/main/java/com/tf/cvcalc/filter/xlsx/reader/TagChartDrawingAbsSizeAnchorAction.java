package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * <b>cdr:absSizeAnchor</b>: a shape placed by cdr:from (fractions of the chart size) and an
 * absolute cdr:ext. Clears the drawing properties left by the previous anchor, so that the x, y and
 * ext actions fill a fresh property; the shape action then places the shape with setShapeBounds,
 * which reads the anchor kind from the parent tag name.
 */
class TagChartDrawingAbsSizeAnchorAction extends TagAction {

    private final DrawingMLChartDrawingImporter importer;

    TagChartDrawingAbsSizeAnchorAction(DrawingMLChartDrawingImporter importer) {
        this.importer = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Must run before the x, y and ext children write into the property; otherwise the
        // previous anchor's values would leak into this shape.
        importer.property.initialize();
    }
}
