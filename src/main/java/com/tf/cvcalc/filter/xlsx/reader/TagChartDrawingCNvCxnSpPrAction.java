package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * cdr:nvCxnSpPr &gt; <b>cdr:cNvCxnSpPr</b>: forwards the connector's a:stCxn / a:endCxn links to
 * the
 * DrawingML handler, which records them in the connector rule of the current drawing property.
 */
class TagChartDrawingCNvCxnSpPrAction extends TagAction {

    private final DrawingMLChartDrawingImporter importer;

    private static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private final DrawingMLImportHandler drawingImportHandler;

    TagChartDrawingCNvCxnSpPrAction(DrawingMLChartDrawingImporter importer) {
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
