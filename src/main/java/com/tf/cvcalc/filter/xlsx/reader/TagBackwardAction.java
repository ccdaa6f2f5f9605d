package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagBackwardAction extends TagAction {

    TagBackwardAction(DrawingMLChartImporter importer) {
        this.drawingMLChartImporter = importer;
    }

    /** {@inheritDoc} */
    @Override
    public void start(String localName, Attributes atts) {
        double d;
        try {
            // A missing or invalid val leaves the trendline unchanged.
            d = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
            return;
        }

        // Applies to the trendline of the most recently added series; at least one series must
        // already exist.
        drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc.seriesCollection.seriesList.size() - 1).trendline.backward = d;

    }

    private final DrawingMLChartImporter drawingMLChartImporter;

}
