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
            // A missing or non-numeric val is logged and the trendline is left unchanged.
            forward = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        
        // Applies to the trendline of the last series in the series list.
        drawingMLChartImporter.chartDoc.getSeriesFormat(drawingMLChartImporter.chartDoc.seriesGroup.seriesList.size() - 1).trendline.forward = forward;
    }
}
