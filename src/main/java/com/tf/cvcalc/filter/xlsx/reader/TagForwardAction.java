/*
 * Reads c:forward's val as a double and sets it as the forward value of the most recently added
 * trend line in the chart document. A non-numeric value is logged, and the element is skipped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * TagForwardAction.
 * <b>c:forward</b>
 */
class TagForwardAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagForwardAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        double forward;
        try {
            // Parsing comes before the trend line is looked up, so a bad value leaves every trend
            // line unchanged.
            forward = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        
        // Applies to the trend line being read (the last trend-line pseudo-series).
        drawingMLChartImporter.chartDoc.getTrendLine(drawingMLChartImporter.chartDoc.seriesList.trendLines.size() - 1).trendLine.forward = forward;
    }
}
