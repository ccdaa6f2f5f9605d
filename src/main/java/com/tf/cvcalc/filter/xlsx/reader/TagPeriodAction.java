/*
 * Reads the val attribute as a short and stores it, narrowed to a byte, as the period of the
 * trendline added last to the chart document.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagPeriodAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagPeriodAction(DrawingMLChartImporter drawingMLChartImporter) {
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
			// An unparsable value is logged and the trendline is left untouched.
			return;
		}
		
		// The period belongs to the most recently added trendline
		drawingMLChartImporter.chartDoc.getTrendLine(drawingMLChartImporter.chartDoc.seriesList.trendLines.size() - 1).trendLine.period = (byte) value;
	}

}
