/*
 * Copies the boolean val of c:showNegBubbles onto the bubble chart type being read, so that type's
 * flag tells whether bubbles with a negative size are drawn.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BubbleChartType;

import org.xml.sax.Attributes;

/**
 * c:bubbleChart &gt; <b>c:showNegBubbles</b>: whether bubbles with a negative size are drawn.
 */
class TagShowNegBubblesAction extends ChartTagAction {

    TagShowNegBubblesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        BubbleChartType bubble = currentTypeInfo(BubbleChartType.class);
        // Without a bubble chart type the lookup gives null and the element has no effect.
        if (bubble != null) {
            bubble.showNegBubbles = booleanValue(attrs);
        }
    }
}
