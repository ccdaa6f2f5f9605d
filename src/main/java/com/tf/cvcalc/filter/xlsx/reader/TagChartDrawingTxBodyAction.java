/*
 * Forwards text body elements and their character data to the DrawingML main-namespace handler
 * kept in the importer's customHandlers, so that handler parses the text rather than this action.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;

import org.xml.sax.Attributes;

/**
 * "txBody" tag action. Forwards the text body to the DrawingML main namespace handler.
 */
class TagChartDrawingTxBodyAction extends TagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
	public TagChartDrawingTxBodyAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
	    this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	    // The handler is looked up only here, so it must already be registered in customHandlers
	    // under this namespace when the action is constructed.
	    drawingImportHandler = (DrawingMLImportHandler) this.drawingMLChartDrawingImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
	}
	
	/**
	 * Field initializers run before the constructor body, so this null is assigned first and the
	 * lookup above then replaces it.
	 */
	private DrawingMLImportHandler drawingImportHandler = null;
	
    @Override
	public void start(final String tagName, final Attributes attributes) {
		drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", tagName, attributes);		
	}

    @Override
	public void end(final String tagName) {
		drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", tagName);
	}

    @Override
    public void characters(final char[] ch, final int start, final int length) {
		drawingImportHandler.charactersForNsHandler(ch, start, length);
	}
}
