package com.tf.drawing.openxml.drawingml.im.chart;

/**
 * A chart renderer as the drawing layer hands it to a {@link ChartImageRenderer}; the platform's
 * renderer type (com.tf.spreadsheet.dex.ChartImageHelper) extends it.
 */
public interface ChartImageHelperBase {
}
