package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:ofPieChart</b> (CT_OfPieChart): a pie-of-pie or bar-of-pie chart format
 * (c:ofPieType); the split settings and the points of the second plot (c:custSplit) go into its
 * ChartTypeProps and point mask.
 */
class TagOfPieChartAction extends ChartTypeTagAction {

    TagOfPieChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The split settings and c:custSplit points are read later into this ChartTypeProps.
        beginFormat(ChartFormat.OF_PIE, false, new ChartTypeProps(), null);
    }

    @Override
    public void end(String tagName) {
        // Pie-type formats get default fills for their slices.
        endFormat(FILLS);
    }
}
