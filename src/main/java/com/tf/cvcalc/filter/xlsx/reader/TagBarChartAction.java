package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:barChart</b> (CT_BarChart): a 2-D bar or column chart. The chart format is
 * made by its first child c:barDir (TagBarDirAction), because the bar direction decides which chart
 * group the format may share; at the end the series get the style's default fills.
 */
class TagBarChartAction extends ChartTypeTagAction {

    TagBarChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Reset so that a 3-D bar chart read earlier cannot leave the flag set; c:barDir begins
        // the format.
        info().is3d = false;
    }

    @Override
    public void end(String tagName) {
        endFormat(FILLS);
    }
}
