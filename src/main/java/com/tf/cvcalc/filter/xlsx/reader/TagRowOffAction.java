/*
 * Parses the element's text as an EMU value and turns it into a row offset relative to the height
 * of the anchor's from row or to row. The parent element chooses which row is used.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

class TagRowOffAction extends StringTagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	TagRowOffAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	@Override
	protected void handleString(String string) {
		if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
			try {
				rowOffset1 = (short) (int) CSS2UnitValue.parseValue(string, CSS2UnitValue.Unit.EMU);
			} catch (NumberFormatException e) {
				rowOffset1 = 0;
			}
			// Looks up the height of the row already stored in fromRow. For example, an offset of
			// 100 over a height of 400 gives 100 * 256 / 400 = 64.
			int toColumnWidth = drawingMLSpreadsheetImporter.sheet.getRowHeight(drawingMLSpreadsheetImporter.property.fromRow, 1.0F, true);
			// A zero height leaves fromRowOff unchanged instead of dividing by zero.
			if (toColumnWidth != 0) {
				// Offset in 1/256 of the row height
				short value = (short) ((rowOffset1 * 256) / toColumnWidth);
				drawingMLSpreadsheetImporter.property.fromRowOff = value;
			}
		} else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
			try {
				rowOffset2 = (short) (int) CSS2UnitValue.parseValue(string, CSS2UnitValue.Unit.EMU);
			} catch (NumberFormatException e) {
				rowOffset2 = 0;
			}
			int toColumnWidth = drawingMLSpreadsheetImporter.sheet.getRowHeight(drawingMLSpreadsheetImporter.property.toRow, 1.0F, true);
			if (toColumnWidth != 0) {
				short value = (short) ((rowOffset2 * 256) / toColumnWidth);
				drawingMLSpreadsheetImporter.property.toRowOff = value;
			}
		}
	}
	short rowOffset1;
	short rowOffset2;
}
