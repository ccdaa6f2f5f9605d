/*
 * Sets the type of the trend line read last from c:trendlineType. That trend line is the last
 * entry of the document's trend-line list, which TagTrendlineAction appends to when c:trendline
 * starts. "poly" sets order 2 as the lowest order until c:order follows.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.TrendLineFormat;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * c:trendline &gt; <b>c:trendlineType</b>: "linear" (a polynomial of order 1), "poly", "exp",
 * "log", "power" or "movingAvg".
 */
class TagTrendlineTypeAction extends ChartTagAction {

    TagTrendlineTypeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        TrendLineFormat trendLine = lastTrendLine();
        // Only a direct child of c:trendline counts, and nothing happens while the trend-line list
        // is empty.
        if (trendLine == null || !parent().equals("trendline")) {
            return;
        }
        String val = attrs.getValue("val");
        if ("exp".equals(val)) {
            trendLine.type = TrendLineFormat.EXPONENTIAL;
        } else if ("log".equals(val)) {
            trendLine.type = TrendLineFormat.LOGARITHMIC;
        } else if ("power".equals(val)) {
            trendLine.type = TrendLineFormat.POWER;
        } else if ("movingAvg".equals(val)) {
            trendLine.type = TrendLineFormat.MOVING_AVERAGE;
        } else if ("poly".equals(val)) {
            trendLine.type = TrendLineFormat.POLYNOMIAL;
            // c:order follows; 2 is the lowest polynomial order.
            trendLine.order = 2;
        } else {
            // "linear", a missing val and any unknown value all become a polynomial of order 1, a
            // straight line.
            trendLine.type = TrendLineFormat.POLYNOMIAL;
            trendLine.order = 1;
        }
    }

    /** The trend line read last, or null. */
    private TrendLineFormat lastTrendLine() {
        ArrayList<ChartSeries> trendLines = doc().seriesList.trendLines;
        // An empty list gives null rather than calling get(-1).
        return trendLines.isEmpty() ? null : trendLines.get(trendLines.size() - 1).trendLine;
    }
}
