package com.tf.spreadsheet.dex;

import com.tf.drawing.openxml.drawingml.im.chart.ChartImageHelperBase;

/**
 * A chart renderer: the platform's chart view draws the chart it was set up with and gives the
 * picture's bytes. The filters load it by class name, so it is needed only where it is present.
 */
public interface ChartImageHelper extends ChartImageHelperBase {

    /** The chart as PNG bytes, or null when nothing could be drawn. */
    byte[] makeImage();
}
