/*
 * Hands the start, text and end events of this element to the DrawingML import handler registered
 * for the main drawing namespace, so that shared handler parses the transform instead of this
 * reader.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

class TagXfrmAction extends TagAction {

    private DrawingMLImportHandler drawingImportHandler = null;

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    public TagXfrmAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        // Looked up only once here, so the handler must already be in customHandlers when this
        // action is constructed.
        drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void start(String localName, Attributes attrs) {
        drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", localName, attrs);
    }

    @Override
    public void characters(char[] cb, int start, int len) {
        drawingImportHandler.charactersForNsHandler(cb, start, len);
    }

    @Override
    public void end(String localName) {
        drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", localName);
    }
}
