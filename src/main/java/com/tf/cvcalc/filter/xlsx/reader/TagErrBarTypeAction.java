package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.ErrorBarFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

import org.xml.sax.Attributes;

/**
 * c:errBars &gt; <b>c:errBarType</b>: "both", "plus" or "minus". Makes one error-bar pseudo-series
 * per drawn direction (x+ 1, x- 2, y+ 3, y- 4) for the last series, with a fixed value of 1 and end
 * caps until c:errValType, c:val and c:noEndCap say otherwise.
 */
class TagErrBarTypeAction extends ChartTagAction {

    TagErrBarTypeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartSeries series = lastSeries();
        if (series == null || info().isPivot || !parent().equals("errBars")) {
            return;
        }
        String val = attrs.getValue("val");
        // A missing val draws both directions.
        if (val == null) {
            val = "both";
        }
        // Comes from c:errDir, or the chart's bar orientation when c:errDir is missing; c:errDir
        // comes before this element.
        boolean x = info().isErrBarDirectionX;
        // "both" passes both tests and makes two pseudo-series; "plus" and "minus" make one each.
        if (!val.equals("minus")) {
            add(series, (byte) (x ? 1 : 3));
        }
        if (!val.equals("plus")) {
            add(series, (byte) (x ? 2 : 4));
        }
    }

    private void add(ChartSeries series, byte direction) {
        ChartSeries errorBar = new ChartSeries(doc());
        errorBar.errorBar = new ErrorBarFormat();
        errorBar.errorBar.direction = direction;
        errorBar.errorBarOf = series.getIndex();
        errorBar.chartFormatRef.index = series.chartFormatRef.index;
        errorBar.categoryFormat.pointCount = series.categoryFormat.pointCount;
        errorBar.categoryFormat.valueCount = series.categoryFormat.valueCount;
        errorBar.seriesFormat.indexRec.pointIndex = -1;
        errorBar.seriesFormat.line = new LineFormatRec();
        doc().addErrorBar(errorBar);
        // Counted so that c:errValType and later siblings change exactly the bars made for this
        // c:errBars.
        info().errorbarCount++;
    }
}
