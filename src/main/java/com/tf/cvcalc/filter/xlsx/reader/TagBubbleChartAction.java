package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:bubbleChart</b> (CT_BubbleChart): a bubble chart format (bubble scale, size
 * representation and negative bubbles from its children).
 */
class TagBubbleChartAction extends ChartTypeTagAction {

    TagBubbleChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // false here: a 3-D effect comes from c:bubble3D, for the whole chart, one series or one
        // point.
        beginFormat(ChartFormat.BUBBLE, false, bubbles(), null);
    }

    @Override
    public void end(String tagName) {
        endFormat(FILLS);
    }

    private static BubbleChartType bubbles() {
        // Marks the type as bubble; scale, size representation and negative bubbles come from the
        // element's children.
        BubbleChartType type = new BubbleChartType();
        type.bubbles = true;
        return type;
    }
}
