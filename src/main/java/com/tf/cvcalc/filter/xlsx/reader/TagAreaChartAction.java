package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:areaChart</b> (CT_AreaChart): a 2-D area chart format; c:grouping sets
 * stacked / percent.
 */
class TagAreaChartAction extends ChartTypeTagAction {

    TagAreaChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // false makes a 2-D format; the fresh ChartGrouping is left for c:grouping to set stacked
        // or percent.
        beginFormat(ChartFormat.AREA, false, new ChartGrouping(), null);
    }

    @Override
    public void end(String tagName) {
        // Runs after every c:ser child has been read, so each series gets its default fill.
        endFormat(FILLS);
    }
}
