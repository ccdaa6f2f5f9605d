package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:bar3DChart</b> (CT_Bar3DChart): a 3-D bar or column chart. The chart format
 * is made by its first child c:barDir (TagBarDirAction), because the bar direction decides which
 * chart group the format may share; at the end the series get the style's default fills.
 */
class TagBar3DChartAction extends ChartTypeTagAction {

    TagBar3DChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // This only records 3-D. The c:barDir child begins the format and takes its own 3-D flag
        // from the parent tag name.
        info().is3d = true;
    }

    @Override
    public void end(String tagName) {
        endFormat(FILLS);
    }
}
