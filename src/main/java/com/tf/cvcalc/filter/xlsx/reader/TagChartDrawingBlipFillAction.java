package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * cdr:pic &gt; <b>cdr:blipFill</b>: forwards the picture fill (a:blip, a:srcRect, a:stretch) to the
 * DrawingML handler, which stores the picture through the blip store and applies it to the current
 * shape when the element ends.
 */
class TagChartDrawingBlipFillAction extends TagAction {

    private final DrawingMLChartDrawingImporter importer;

    private static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private final DrawingMLImportHandler drawingImportHandler;

    TagChartDrawingBlipFillAction(DrawingMLChartDrawingImporter importer) {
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
