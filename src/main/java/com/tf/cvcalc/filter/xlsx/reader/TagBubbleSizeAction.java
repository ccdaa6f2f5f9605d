package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.CategoryFormat;

import org.xml.sax.Attributes;

/**
 * c:ser &gt; <b>c:bubbleSize</b>: the bubble sizes of a bubble-chart series (CT_NumDataSource); the
 * reference and the point count go to the series through TagFAction and TagPtCountAction, the sizes
 * are numbers.
 */
class TagBubbleSizeAction extends ChartTagAction {

    TagBubbleSizeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartSeries series = lastSeries();
        // Only a c:bubbleSize directly under c:ser has a series to fill.
        if (series == null || !parent().equals("ser")) {
            return;
        }
        series.categoryFormat.bubbleType = CategoryFormat.TYPE_NUMERIC;
        // Reset to -1 so that no point is current when the size points are read.
        importer.pointIndex = -1;
    }
}
