package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * cdr:sp / cdr:pic / cdr:cxnSp &gt; <b>cdr:spPr</b> of a shape drawn on a chart: forwards the
 * element and its
 * a: children to the DrawingML handler, which fills the fill, line and effect contexts that the
 * shape
 * action applies to the current shape at its end. The handler must be registered before this action
 * is
 * built (DrawingMLChartDrawingImporter does so in its constructor).
 */
class TagChartDrawingSpPrAction extends TagAction {

    private final DrawingMLChartDrawingImporter importer;

    private static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private final DrawingMLImportHandler drawingImportHandler;

    TagChartDrawingSpPrAction(DrawingMLChartDrawingImporter importer) {
        this.importer = importer;
        this.drawingImportHandler = (DrawingMLImportHandler) importer.customHandlers.get(NS_DRAWINGML);
    }

    @Override
    public void start(String localName, Attributes attrs) {
        drawingImportHandler.start(NS_DRAWINGML, localName, attrs);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        drawingImportHandler.charactersForNsHandler(ch, start, length);
    }

    @Override
    public void end(String localName) {
        drawingImportHandler.end(NS_DRAWINGML, localName);
    }
}
