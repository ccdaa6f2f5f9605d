/*
 * Parses the text of a col element as an integer column index into fromCol or toCol of the
 * spreadsheet importer's property, chosen by the parent element. Text that is not an integer is
 * logged and leaves the index unchanged. The colOff action reads these indexes to look up column
 * widths.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

/**
 * &lt;col&gt; parser action inside &lt;from&gt; and &lt;to&gt;.
 */
class TagColAction extends StringTagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
    
	TagColAction(final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
	    this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
    
    @Override
	protected void handleString(String string) {
		try {
			if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
				// from col idx
				drawingMLSpreadsheetImporter.property.fromCol = Integer.parseInt(string);
			} else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
				// to col idx
				drawingMLSpreadsheetImporter.property.toCol = Integer.parseInt(string);
			}
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
