/*
 * Passes every SAX event of a txBody element to the shared DrawingML import handler under the
 * DrawingML main namespace, so that handler reads the text body.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

class TagTxBodyAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    private DrawingMLImportHandler drawingImportHandler = null;

    public TagTxBodyAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        // The handler is fetched from customHandlers once, when the action is built; if it is
        // missing there, every forwarded event fails on a null reference.
        this.drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        this.drawingImportHandler.charactersForNsHandler(ch, start, length);
    }

    @Override
    public void end(String qName) {
        this.drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", qName);
    }

    @Override
    public void start(String qName, Attributes atts) {
        this.drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", qName, atts);
    }
}
