/*
 * Reads the x and y attributes as EMU lengths into the importer's posX and posY, truncated to int.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.Attributes;

class TagPosAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	TagPosAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		try {
			drawingMLSpreadsheetImporter.property.posX = (int) CSS2UnitValue
					.parseLength(attributes.getValue("x"), CSS2UnitValue.Unit.EMU);
		} catch (NumberFormatException e) {
			// Each coordinate falls back to 0 on its own, so a bad x does not stop y from being
			// read.
			drawingMLSpreadsheetImporter.property.posX = 0;
		}
		try {
			drawingMLSpreadsheetImporter.property.posY = (int) CSS2UnitValue
					.parseLength(attributes.getValue("y"), CSS2UnitValue.Unit.EMU);
		} catch (NumberFormatException e) {
			drawingMLSpreadsheetImporter.property.posY = 0;
		}
	}

}
