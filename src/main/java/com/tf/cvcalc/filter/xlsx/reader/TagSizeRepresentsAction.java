package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

/**
 * c:bubbleChart &gt; <b>c:sizeRepresents</b>: the bubble size gives the bubble's "area" (1, the
 * default) or its width "w" (2).
 */
class TagSizeRepresentsAction extends ChartTagAction {

    TagSizeRepresentsAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        BubbleChartType bubble = currentTypeInfo(BubbleChartType.class);
        if (bubble != null) {
            // Any value but "w", including none, means area (1).
            bubble.sizeRepresents = (short) ("w".equals(attrs.getValue("val")) ? 2 : 1);
        }
    }
}
