/*
 * Takes the element's text as a row number and stores it as fromRow or toRow, depending on whether
 * the parent element is from or to.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

class TagRowAction extends StringTagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	TagRowAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	@Override
	protected void handleString(String string) {
		try {
			// Other parents are ignored, and non-numeric text is only logged.
			if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
				drawingMLSpreadsheetImporter.property.fromRow = Integer.parseInt(string);
			} else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
				drawingMLSpreadsheetImporter.property.toRow = Integer.parseInt(string);
			}
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
		}
	}

}
