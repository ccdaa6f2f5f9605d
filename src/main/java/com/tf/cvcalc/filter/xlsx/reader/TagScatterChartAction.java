package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:scatterChart</b> (CT_ScatterChart): a scatter chart format; c:scatterStyle
 * says whether lines and markers are drawn.
 */
class TagScatterChartAction extends ChartTypeTagAction {

    TagScatterChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Scatter formats keep their type details in a BubbleChartType, where c:scatterStyle is
        // stored.
        beginFormat(ChartFormat.SCATTER, false, new BubbleChartType(), null);
    }

    @Override
    public void end(String tagName) {
        // Lines and markers, not fills, are the series defaults.
        endFormat(LINES_MARKERS);
    }
}
