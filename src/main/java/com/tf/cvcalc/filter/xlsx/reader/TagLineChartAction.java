package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:lineChart</b> (CT_LineChart): a 2-D line chart format. The series get the
 * style's default lines and markers at the end.
 */
class TagLineChartAction extends ChartTypeTagAction {

    TagLineChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        beginFormat(ChartFormat.LINE, false, new ChartGrouping(), null);
    }

    @Override
    public void end(String tagName) {
        endFormat(LINES_MARKERS);
    }
}
