package com.tf.cvcalc.filter.xlsx.reader;

/**
 * cdr:pic &gt; <b>cdr:blipFill</b>: forwards the picture fill (a:blip, a:srcRect, a:stretch) to the
 * DrawingML handler, which stores the picture through the blip store and applies it to the current
 * shape when the element ends.
 */
class TagChartDrawingBlipFillAction extends DrawingMLForwardAction {

    /**
     * This only ties the picture fill to the chart-drawing importer; the forwarding is inherited.
     */
    TagChartDrawingBlipFillAction(DrawingMLChartDrawingImporter importer) {
        super(importer);
    }
}
