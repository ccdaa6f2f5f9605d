package com.tf.cvcalc.filter.xls.chart;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.IBounds;

/**
 * Makes a picture of the chart a host shape holds.
 */
public interface IChartImageMaker {

    /** @return the picture (format PNG, chartImage set), or null when the shape holds no chart */
    TFPicture makeChartImage(CVHostControlShape hostShape);

    /** As {@link #makeChartImage(CVHostControlShape)}, sized by {@code bounds}. */
    TFPicture makeChartImage(CVHostControlShape hostShape, IBounds bounds);
}
