/*
 * Applies an explosion percentage from the val attribute to the last series in the chart document.
 * Under dPt the percentage goes to the current data point's format, which is created if missing;
 * under any other parent it goes to the series format. The default point of that series' chart
 * format is then updated as well.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.ExplosionFormat;

import org.xml.sax.Attributes;

/**
 * "explosion" tag action.
 */
class TagExplosionAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
	TagExplosionAction(final DrawingMLChartImporter drawingMLChartImporter) {
	    this.drawingMLChartImporter = drawingMLChartImporter;
	}
    
	@Override
	public void start(final String tagName, final Attributes attributes) {
		String val = attributes.getValue("val");
		short percent;
		
		try {
			// Short.parseShort rejects decimals and values above 32767, so a val of "12.5" is
			// logged and every format stays untouched.
			percent = Short.parseShort(val);
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
			return;
		}
		
		if (drawingMLChartImporter.getParent().equals("dPt")) {
			// the data point format of the current point of the last series
			DataPointFormat pointFmt = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).getPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
			// When the current point has no format yet, makeDataPointFormat is asked to build one
			// for the last series before the explosion is set.
			if (pointFmt == null) {
				pointFmt = drawingMLChartImporter.makeDataPointFormat(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1));
			}
			if (pointFmt.explosion == null) {
				pointFmt.explosion = new ExplosionFormat();
			}
			pointFmt.explosion.amount = percent;
		} else {
			// the exploded percent of the series.
			if (drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesFormat.explosion == null) {
				drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesFormat.explosion = new ExplosionFormat();
			}
			drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesFormat.explosion.amount = percent;
		}
			
		// keep the largest explosion on the chart format's data point format
		DataPointFormat dataPtFmt = drawingMLChartImporter.chartDoc.getChartFormat(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).chartFormatRef.index).defaultPoint;
		// The default point gets an ExplosionFormat only once some explosion element reaches this
		// chart format.
		if (dataPtFmt.explosion == null) {
			dataPtFmt.explosion = new ExplosionFormat();
		}
		// For explosions of 10, 25 and 15 read in turn, the amount becomes 10, then 25, and then
		// stays at 25.
		if (dataPtFmt.explosion.amount < percent) {
			dataPtFmt.explosion.amount = percent;
		}
		
	}
}
