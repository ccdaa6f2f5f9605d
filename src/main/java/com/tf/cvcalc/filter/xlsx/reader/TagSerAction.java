/*
 * Opens a chart series on start and, on end, copies the cell values collected for it into the
 * chart's data sheet. start appends a new ChartSeries with a whole-series format to the chart
 * document and empties the importer's category, value and bubble maps. end reads those maps,
 * creates the data sheet if none exists, and writes each non-empty map under its data type against
 * the last series' index.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.ChartDataPoint;
import com.tf.cvchart.doc.rec.BubbleFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.Attributes;

class TagSerAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagSerAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * Writes each entry at its point index for the last series' seriesIndex. Double values become
	 * numbers and String values become text; any other value type and the -1 key are skipped.
	 */
	private void setValuesToChartDataSheet(HashMap<Short, ChartDataPoint> valueMap, byte dataType) {
		short seriesNumber = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.getSeriesCount() - 1).seriesFormat.indexRec.seriesIndex;
		ChartDataSheet chartDataSheet = drawingMLChartImporter.chartDoc.chartDataSheet;

		Short dataNumber = 1;
		chartDataSheet.dataNumber = dataNumber;

		Iterator<Short> iterator = valueMap.keySet().iterator();

		while (iterator.hasNext()) {
			Short idx = iterator.next();
			if (idx.shortValue() != -1) {
				ChartDataPoint dve = valueMap.get(idx);

				if (dve.value instanceof Double) {
					chartDataSheet.setNumberValue(dataType, idx.shortValue(), seriesNumber, dve
							.getDoubleValue(), dve.formatIndex);
				} else if (dve.value instanceof String) {
					chartDataSheet.setTextValue(dataType, idx.shortValue(), seriesNumber, dve
							.getStringValue(), dve.formatIndex);
				}
			}
		}
	}

	@Override
	public void end(String tag) {
		if (!drawingMLChartImporter.chartDataValue.isEmpty() || !drawingMLChartImporter.chartDataCategory.isEmpty()
				|| !drawingMLChartImporter.chartDataBubble.isEmpty()) {
			// The sheet is created whenever any map has data, which is the only case in which
			// setValuesToChartDataSheet is called below, so that method never sees a null sheet.
			if (drawingMLChartImporter.chartDoc.chartDataSheet == null) {
				if (drawingMLChartImporter.chartDoc.chartDataSheet == null) {
					ChartDataSheet chartDataSheet = new ChartDataSheet(0, 0, 0, 0);
					drawingMLChartImporter.chartDoc.chartDataSheet = chartDataSheet;

				}
			}
		}
		
		// Data types: 1 value, 2 category, 3 bubble
		if (!drawingMLChartImporter.chartDataBubble.isEmpty()) {
			setValuesToChartDataSheet(drawingMLChartImporter.chartDataBubble, (byte) 3);
		}

		if (!drawingMLChartImporter.chartDataValue.isEmpty()) {
			setValuesToChartDataSheet(drawingMLChartImporter.chartDataValue, (byte) 1);
		}

		if (!drawingMLChartImporter.chartDataCategory.isEmpty()) {
			setValuesToChartDataSheet(drawingMLChartImporter.chartDataCategory, (byte) 2);
		}

	}

	@Override
	public void start(String tag, Attributes attributes) {
		ChartSeries chartSeries = new ChartSeries(drawingMLChartImporter.chartDoc);
		
		DataPointFormat currentDataPointFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);

		// -1: the format applies to the whole series
		currentDataPointFormat.indexRec.pointIndex = -1;

		currentDataPointFormat.line = new LineFormatRec(true);

		// Surface charts keep their marker format untouched
		if (!drawingMLChartImporter.getParent().equals("surfaceChart") 
				&& !drawingMLChartImporter.getParent().equals("surface3DChart")) {
			// Hidden markers drop the marker format entirely; otherwise the importer's default
			// marker is used.
			if (!drawingMLChartImporter.axisInformation.chartMarkerVisible) {
				currentDataPointFormat.marker = null;
			} else {
				currentDataPointFormat.marker = drawingMLChartImporter.getDefaultMarkerFormatRec();
			}
		}

		chartSeries.seriesFormat = currentDataPointFormat;

		// Specify the order.
		chartSeries.chartFormatRef.index = drawingMLChartImporter.axisInformation.chartOrder;

		chartSeries.categoryFormat.categoryType = (short) 0x1;

		chartSeries.categoryFormat.valueType = (short) 0x1;

		// A smoothed line is recorded through a BubbleFormat that carries the smoothed-line flag.
		if (drawingMLChartImporter.axisInformation.chartLineSmooth) {
			currentDataPointFormat.bubble = new BubbleFormat();
			currentDataPointFormat.bubble.setSmoothedLine(true);
		}
		
		// Once added, later actions address this series as the last one, at index getSeriesCount()
		// - 1.
		drawingMLChartImporter.chartDoc.addSeries(chartSeries);
		
		// Cleared here so the maps hold only values read after this series started.
		drawingMLChartImporter.chartDataCategory.clear();
		drawingMLChartImporter.chartDataValue.clear();
		drawingMLChartImporter.chartDataBubble.clear();
		
		// Clear errorbar info.
		drawingMLChartImporter.axisInformation.errorbarCount = 0;
		
	}
}
