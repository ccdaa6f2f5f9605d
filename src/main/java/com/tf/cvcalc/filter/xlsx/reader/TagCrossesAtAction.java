/*
 * Stores where an axis crosses, taken from the val attribute of crossesAt. The parent element
 * decides whether the value goes to the series axis of the current chart group or to a per-axis
 * map. A val that is not a number is logged and the method returns before anything is stored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * &lt;crossesAt&gt;
 */
class TagCrossesAtAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
	TagCrossesAtAction(final DrawingMLChartImporter drawingMLChartImporter) {
	    this.drawingMLChartImporter = drawingMLChartImporter;
	}
    
	@Override
	public void start(final String tagName, final Attributes attributes) {
		String val = attributes.getValue("val");
        
		double crossesAt;
		try {
			crossesAt = Double.parseDouble(val);
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}
		
		// Only the series-axis path casts to short, which drops the fraction: crossesAt 2.7
		// becomes crossValue 2, while the map keeps 2.7.
		if (drawingMLChartImporter.getParent().equals("serAx")) {
			// series axis: stored directly on the axis of the current chart group.
			drawingMLChartImporter.chartDoc.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getAxisGroup((byte) 2).categoryScale.crossValue = (short) crossesAt;
		} else {
			// other axes: kept per axis id.
			drawingMLChartImporter.axisInformation.axisCrossValueMap.put(drawingMLChartImporter.axisInformation.currentAxisId, crossesAt);
		}
	}
}
