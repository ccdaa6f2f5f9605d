package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:area3DChart</b> (CT_Area3DChart): a 3-D area chart format with the 3-D view
 * of c:view3D.
 */
class TagArea3DChartAction extends ChartTypeTagAction {

    TagArea3DChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // true makes the format 3-D; unlike a bar chart, no direction string is passed.
        beginFormat(ChartFormat.AREA, true, new ChartGrouping(), null);
    }

    @Override
    public void end(String tagName) {
        // Runs after every c:ser child has been read, so each series gets its default fill.
        endFormat(FILLS);
    }
}
