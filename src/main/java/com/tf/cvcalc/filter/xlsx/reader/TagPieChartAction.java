/*
 * Opens a flat pie chart format on the start tag and closes it on the end tag.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:pieChart</b> (CT_PieChart): a 2-D pie chart format (hole size 0).
 */
class TagPieChartAction extends ChartTypeTagAction {

    TagPieChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The false flag keeps it 2-D; leader-line properties go with the format, as in
        // TagPie3DChartAction.
        beginFormat(ChartFormat.PIE, false, new LeaderLinesChartType(), null);
    }

    @Override
    public void end(String tagName) {
        // Pie slices are areas, so the series take default fills, not LINES_MARKERS.
        endFormat(FILLS);
    }
}
