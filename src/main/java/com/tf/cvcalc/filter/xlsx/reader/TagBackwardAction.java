/*
 * Reads the val of a backward element as a double and stores it as the backward value of the
 * newest trend line in chartDoc; a non-numeric val is logged and the element is ignored.
 */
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
            d = Double.parseDouble(atts.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
            return;
        }

        // Applies to the trend line being read (the last trend-line pseudo-series); it must
        // already exist.
        drawingMLChartImporter.chartDoc.getTrendLine(drawingMLChartImporter.chartDoc.seriesList.trendLines.size() - 1).trendLine.backward = d;

    }

    private final DrawingMLChartImporter drawingMLChartImporter;

}
