package com.tf.cvcalc.filter.xlsx.reader;

/**
 * cdr:sp / cdr:pic / cdr:cxnSp &gt; <b>cdr:spPr</b> of a shape drawn on a chart: forwards the
 * element and its a: children to the DrawingML handler, which fills the fill, line and effect
 * contexts that the shape action applies to the current shape at its end. The handler must be
 * registered before this action is built (DrawingMLChartDrawingImporter does so in its
 * constructor).
 */
class TagChartDrawingSpPrAction extends DrawingMLForwardAction {

    /**
     * Adds nothing to the forwarding base class; the importer passed here must already hold its
     * DrawingML handler.
     */
    TagChartDrawingSpPrAction(DrawingMLChartDrawingImporter importer) {
        super(importer);
    }
}
