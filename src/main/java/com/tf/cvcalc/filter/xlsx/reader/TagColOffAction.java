package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

/**
 * &lt;colOff&gt; parser action inside &lt;from&gt; and &lt;to&gt;.
 */
class TagColOffAction extends StringTagAction {
	/**
	 * The pixel offsets are kept in fields, so each call overwrites the previous from or to value.
	 */
	short colOffset1, colOffset2;
	
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	TagColOffAction(final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
	    this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
    
    @Override
	protected void handleString(String string) {
		
		// The col element must come before colOff, because the column width is looked up by the
		// index it set.
		if (drawingMLSpreadsheetImporter.getParent().equals("from")) {
			// from col offset
			try {
				colOffset1 = (short) CSS2UnitValue.convert(string, CSS2UnitValue.Unit.PIXEL);  
			} catch (NumberFormatException e) {
				colOffset1 = 0;
			}					
			
			// get & set col width. for adjusting column w,h on the chart.
			short colWidth = (short) drawingMLSpreadsheetImporter.sheet.getColumns().getWidth(drawingMLSpreadsheetImporter.property.fromCol, 1.0F);
			
			// With a zero-width column the offset is not set, which avoids dividing by zero.
			if(colWidth != 0) {
    			// calculate col offset according to the col width
    			short col_offset = (short) ((colOffset1 * 1024) / colWidth);
    			drawingMLSpreadsheetImporter.property.fromColOff = col_offset;
			}
		} 
		else if (drawingMLSpreadsheetImporter.getParent().equals("to")) {
			// to col offset
			try {
				colOffset2 = (short) CSS2UnitValue.convert(string, CSS2UnitValue.Unit.PIXEL);
			} catch (NumberFormatException e) {
				colOffset2 = 0;
			}
			
			// get & set col width. for adjusting column w,h on the chart.
			short colWidth = (short) drawingMLSpreadsheetImporter.sheet.getColumns().getWidth(drawingMLSpreadsheetImporter.property.toCol, 1.0F);
			
			if(colWidth != 0) {
    			// calculate col offset according to the col width
    			short col_offset = (short) ((colOffset2 * 1024) / colWidth);
    			drawingMLSpreadsheetImporter.property.toColOff = col_offset;
			}
		}

	}
}
