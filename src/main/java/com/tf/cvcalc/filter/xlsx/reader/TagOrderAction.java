package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * <b>c:order</b>: the drawing order of a series (c:ser; the series are sorted by it when the plot
 * area ends), or the order of a polynomial trend line (c:trendline, 2..6).
 */
class TagOrderAction extends ChartTagAction {

    TagOrderAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // A missing val gives order 0.
        short order = shortValue(attrs, (short) 0);
        if (parent().equals("ser")) {
            ChartSeries series = lastSeries();
            if (series != null) {
                series.seriesFormat.indexRec.seriesOrder = order;
                // Also kept in the axis information, for what is read later in the same series.
                info().seriesOrder = order;
            }
        } else if (parent().equals("trendline")) {
            ArrayList<ChartSeries> trendLines = doc().seriesList.trendLines;
            if (!trendLines.isEmpty()) {
                // The byte cast fits the polynomial order range of 2 to 6.
                trendLines.get(trendLines.size() - 1).trendLine.order = (byte) order;
            }
        }
    }
}
