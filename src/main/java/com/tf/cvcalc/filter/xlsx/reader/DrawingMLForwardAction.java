package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * Forwards an element and its a: children to the part's DrawingML namespace handler, which builds
 * the DrawingML model and applies it to the current shape when the element ends. The handler must
 * be registered before the action is built.
 */
class DrawingMLForwardAction extends TagAction {
    static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private final DrawingMLImportHandler drawingImportHandler;

    DrawingMLForwardAction(XMLPartImporter importer) {
        // Looked up once, here: a handler registered after the action is built never reaches it.
        this.drawingImportHandler = (DrawingMLImportHandler) importer.customHandlers.get(NS_DRAWINGML);
    }

    @Override
    public void start(String localName, Attributes attrs) {
        // Every call passes the DrawingML namespace, so the handler treats the element as an a:
        // element whatever prefix it was written with.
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
