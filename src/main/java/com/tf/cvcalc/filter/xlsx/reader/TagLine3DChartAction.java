package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:line3DChart</b> (CT_Line3DChart): a 3-D line chart format; its lines are
 * ribbons, so they take the style's default fills.
 */
class TagLine3DChartAction extends ChartTypeTagAction {

    TagLine3DChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        beginFormat(ChartFormat.LINE, true, new ChartGrouping(), null);
    }

    @Override
    public void end(String tagName) {
        endFormat(FILLS);
    }
}
