package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.TrendLineFormat;

import org.xml.sax.Attributes;

/**
 * c:ser &gt; <b>c:trendline</b>: a trend line of the series. It becomes a trend-line pseudo-series
 * linked to its series (trendLineOf) and chart format; its children set type, order, period,
 * forward/backward projection, intercept and the equation / R² label. When the element ends, a
 * trend line that shows its equation or R² is listed for the label the post-processing adds.
 */
class TagTrendlineAction extends ChartTagAction {

    private ChartSeries trendLine;

    TagTrendlineAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartSeries series = lastSeries();
        // Cleared first so that end() of a skipped c:trendline adds nothing for an earlier one.
        trendLine = null;
        // Pivot charts, and a c:trendline outside c:ser, make no trend line.
        if (series == null || info().isPivot || !parent().equals("ser")) {
            return;
        }
        trendLine = new ChartSeries(doc());
        trendLine.trendLine = new TrendLineFormat();
        // The pseudo-series points at its series by index and copies its chart format and point
        // and value counts, so it spans the same categories.
        trendLine.trendLineOf = series.getIndex();
        trendLine.chartFormatRef.index = series.chartFormatRef.index;
        trendLine.categoryFormat.pointCount = series.categoryFormat.pointCount;
        trendLine.categoryFormat.valueCount = series.categoryFormat.valueCount;
        trendLine.seriesFormat.indexRec.pointIndex = -1;
        trendLine.seriesFormat.line = new LineFormatRec();
        doc().addTrendLine(trendLine);
    }

    @Override
    public void end(String tagName) {
        if (trendLine == null) {
            return;
        }
        TrendLineFormat format = trendLine.trendLine;
        if (format.displayEquation || format.displayRSquared) {
            // The label is added only in post-processing, so the trend line's index in the
            // trend-line list is recorded now.
            info().trendlineEquation.add(doc().seriesList.trendLines.indexOf(trendLine));
        }
        trendLine = null;
    }
}
