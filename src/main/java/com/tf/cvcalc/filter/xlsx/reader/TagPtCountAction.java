/*
 * Reads a point count from the val attribute and stores it on the last series. The element four
 * entries back in the importer's trace decides the target: the bubble count, or both the value
 * count and the point count.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagPtCountAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagPtCountAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		short value = 0;
		try {
			value = Short.parseShort(attributes.getValue("val"));
		}
		catch (NumberFormatException e){
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
			return;
		}
		// With fewer than four trace entries, or any other name at that position, the count is
		// ignored. For example, a trace of size 6 checks entry 2.
		if (drawingMLChartImporter.trace.size() >= 4) {
			if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("bubbleSize")) {
				// Type3 - Bubble
				drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryFormat.bubbleCount = value;
			} else if (drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("val") || drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4).equals("yVal")) {
				// Type1 - Value
				drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryFormat.valueCount = value;
				// Type2 - Category
				drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).categoryFormat.pointCount = value;
			}
		}
	}

}
