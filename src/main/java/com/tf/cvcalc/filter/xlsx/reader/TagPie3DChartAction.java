/*
 * Opens a pie chart format on the start tag and closes it on the end tag.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:pie3DChart</b> (CT_Pie3DChart): a 3-D pie chart format.
 */
class TagPie3DChartAction extends ChartTypeTagAction {

    TagPie3DChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The true flag marks the format as 3-D; otherwise this matches TagPieChartAction.
        beginFormat(ChartFormat.PIE, true, new LeaderLinesChartType(), null);
    }

    @Override
    public void end(String tagName) {
        // FILLS gives the series default fills rather than lines and markers.
        endFormat(FILLS);
    }
}
