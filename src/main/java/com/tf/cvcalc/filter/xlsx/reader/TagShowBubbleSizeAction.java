/*
 * Turns on bubble-size data labels when the val attribute is true and the chart is not a pivot
 * chart; false values are ignored. The parent and ancestor elements choose the scope: one data
 * point, one series, or every series of the chart. A label gets the default style font color only
 * when the setter returns true and the label exists.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.util.ChartDataUtil;

import org.xml.sax.Attributes;

class TagShowBubbleSizeAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagShowBubbleSizeAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		if (drawingMLChartImporter.axisInformation.isPivot == false) {
			boolean value = XlsxReadUtil.isTrue(attributes.getValue("val"));

			if (value == true) {
				// Under dLbl, the target is the point at currentDataIdx in the last series.
				if (drawingMLChartImporter.getParent().equals("dLbl")) {
					boolean isChartFormatDocUpdated = ChartDataUtil.setShowBubbleSize(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getSeriesCount() - 1,
							drawingMLChartImporter.axisInformation.currentDataIdx, value);
					ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter.chartDoc.getSeriesCount() - 1,
							drawingMLChartImporter.axisInformation.currentDataIdx);
					
					if (isChartFormatDocUpdated && ctd != null) {
						drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
					}
				} else if (drawingMLChartImporter.getParent().equals("dLbls")) {
					// Under a dLbls inside ser, index -1 addresses the whole last series.
					if (drawingMLChartImporter.getAncestor().equals("ser")) {
						boolean isChartFormatDocUpdated = ChartDataUtil.setShowBubbleSize(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.getSeriesCount() - 1, -1,
								value);
						ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter.chartDoc.getSeriesCount() - 1, -1);
						if (isChartFormatDocUpdated && ctd != null) {
							drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
						}
					} else if (drawingMLChartImporter.getAncestor().length() > 5 
							&& drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
						// With an empty labelFlagSet, every series is updated at once, and the
						// font color goes to the first chart format of group 0.
						if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
							ChartDataUtil.setShowBubbleSizeForAll(drawingMLChartImporter.chartDoc, value);
							drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getChartGroup(0).getChartFormat(0));
						} else {
							// Only series without their own label settings
							for (int i = 0; i < drawingMLChartImporter.chartDoc.getSeriesCount(); i++) {
								if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
									// Each remaining series is updated as a whole through index -1
									// and recolored under the same conditions as above.
									boolean isChartFormatDocUpdated = ChartDataUtil.setShowBubbleSize(drawingMLChartImporter.chartDoc, i, -1, value);
									ChartTextDoc ctd = drawingMLChartImporter.chartDoc.getDataLabel(i, -1);
									if (isChartFormatDocUpdated && ctd != null) {
										drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(ctd);
									}
								}
							}
						}
					}
				}
			}

		}
	}

}
