package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.PointMaskRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;

import org.xml.sax.Attributes;

/**
 * c:ofPieChart &gt; <b>c:custSplit</b>: the points shown in the second plot, one c:secondPiePt
 * each. It comes after the series, so the chart format's point mask is made here with one bit per
 * point of the last series; TagSecondPiePtAction sets the bits.
 */
class TagCustSplitAction extends ChartTagAction {

    TagCustSplitAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        ChartSeries series = lastSeries();
        if (format == null || series == null) {
            return;
        }
        // The mask takes the larger of the value and point counts, so every point gets a bit. For
        // example, 5 values and 6 categories give 6 bits.
        short points = series.categoryFormat.valueCount;
        if (points < series.categoryFormat.pointCount) {
            points = series.categoryFormat.pointCount;
        }
        format.pointMask = new PointMaskRec(points);
        // Marks the split as custom, so the mask bits decide which points go to the second plot.
        ChartTypeProps ofPie = currentTypeInfo(ChartTypeProps.class);
        if (ofPie != null) {
            ofPie.splitType = ChartTypeProps.SPLIT_CUSTOM;
        }
    }
}
