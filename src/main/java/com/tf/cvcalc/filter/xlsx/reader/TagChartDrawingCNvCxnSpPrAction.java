package com.tf.cvcalc.filter.xlsx.reader;

/**
 * cdr:nvCxnSpPr &gt; <b>cdr:cNvCxnSpPr</b>: forwards the connector's a:stCxn / a:endCxn links to
 * the DrawingML handler, which records them in the connector rule of the current drawing property.
 */
class TagChartDrawingCNvCxnSpPrAction extends DrawingMLForwardAction {

    /**
     * No handling of its own: every event of the element is forwarded.
     */
    TagChartDrawingCNvCxnSpPrAction(DrawingMLChartDrawingImporter importer) {
        super(importer);
    }
}
