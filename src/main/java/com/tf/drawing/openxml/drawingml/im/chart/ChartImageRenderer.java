package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.io.Archive;

/**
 * Draws a chart part of a package to a picture.
 */
public interface ChartImageRenderer {

    /**
     * Reads the chart part (with its embedded workbook and theme override) and sets its picture, drawn
     * at the size of chartSize, on chartSize; a zero size or an unreadable part sets none.
     */
    void makeChartImage(Archive archive, String chartPart, DrawingMLTheme theme, ChartSize chartSize);

    /** The renderer the pictures are drawn with. */
    void setChartImageHelper(ChartImageHelperBase helper);
}
