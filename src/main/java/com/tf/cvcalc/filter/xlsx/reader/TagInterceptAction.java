package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.TrendLineFormat;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * c:trendline &gt; <b>c:intercept</b>: the value where the trend line crosses the value axis
 * (linear, polynomial and exponential trend lines).
 */
class TagInterceptAction extends ChartTagAction {

    TagInterceptAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // c:intercept sits inside the c:trendline being read, so it belongs to the trend line
        // added last.
        TrendLineFormat trendLine = lastTrendLine();
        double value = doubleValue(attrs);
        // A NaN value is skipped and leaves the intercept unset, so the trend line keeps its
        // automatic intercept.
        if (trendLine != null && !Double.isNaN(value)) {
            trendLine.intercept = value;
            trendLine.interceptSet = true;
        }
    }

    /** The trend line read last, or null. */
    private TrendLineFormat lastTrendLine() {
        ArrayList<ChartSeries> trendLines = doc().seriesList.trendLines;
        return trendLines.isEmpty() ? null : trendLines.get(trendLines.size() - 1).trendLine;
    }
}
