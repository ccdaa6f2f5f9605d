/*
 * Reads the cx and cy attributes of an ext element into the importer's property as pixel extents,
 * but only when the parent is absSizeAnchor; under any other parent the extent is left as it was.
 * Each attribute is converted separately.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

import org.xml.sax.Attributes;

/**
 * "ext" tag action.
 */
class TagChartDrawingExtAction extends TagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
	TagChartDrawingExtAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
	    this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
    
    @Override
	public void start(String tagName, Attributes attributes) {
		try {
			if (drawingMLChartDrawingImporter.getParent().equals("absSizeAnchor")) {
				// absolute.

				// cx, cy
				try {
					// The cast truncates the converted value to int. Because each attribute has
					// its own try, a cx that fails to parse becomes 0 while cy is still read.
					drawingMLChartDrawingImporter.property.extX = (int) CSS2UnitValue.convert(attributes.getValue("cx"),
							CSS2UnitValue.Unit.PIXEL);
				} catch (NumberFormatException ex) {
					drawingMLChartDrawingImporter.property.extX = 0;
				}
				try {
					drawingMLChartDrawingImporter.property.extY = (int) CSS2UnitValue.convert(attributes.getValue("cy"),
							CSS2UnitValue.Unit.PIXEL);
				} catch (NumberFormatException ex) {
					drawingMLChartDrawingImporter.property.extY = 0;
				}

			}
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
