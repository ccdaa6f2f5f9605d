package com.tf.cvchart.doc.rec.charttype;

/**
 * Scatter or bubble chart (BIFF Scatter): bubble scale and what the bubble size represents.
 */
public class BubbleChartType extends ChartTypeInfo {

    /** Bubble scale in percent. */
    public short bubbleScale = 100;
    /** 1 the bubble area, 2 the bubble width. */
    public short sizeRepresents = 1;
    /**
     * Stored as given; this class does not interpret it.
     */
    public boolean showNegBubbles;
    /** True for a bubble chart, false for a scatter chart. */
    public boolean bubbles;
    /** Scatter style as written in the file ("lineMarker", "smoothMarker"...), null for a bubble chart. */
    public String scatterStyle;
}
