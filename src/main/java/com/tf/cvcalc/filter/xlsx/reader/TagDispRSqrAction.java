package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.TrendLineFormat;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * c:trendline &gt; <b>c:dispRSqr</b>: the chart shows the trend line's R-squared value.
 */
class TagDispRSqrAction extends ChartTagAction {

    TagDispRSqrAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Applies to the trend line read last, which is the one this element belongs to.
        TrendLineFormat trendLine = lastTrendLine();
        if (trendLine != null) {
            trendLine.displayRSquared = booleanValue(attrs);
        }
    }

    /** The trend line read last, or null. */
    private TrendLineFormat lastTrendLine() {
        ArrayList<ChartSeries> trendLines = doc().seriesList.trendLines;
        // With no trend line read yet the element is ignored.
        return trendLines.isEmpty() ? null : trendLines.get(trendLines.size() - 1).trendLine;
    }
}
