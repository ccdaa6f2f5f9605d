package com.tf.calc.filter.xlsx.write;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IShape;

/**
 * Writes the pictures a chart part fills shapes with, as parts the chart refers to.
 */
public interface IChartImageExporter {

    /** Writes a picture as a part of the chart's package and relates it to the chart. */
    void writeImageElement(TFPicture picture, IShape shape);

    /** The number of the relationship id ("rId" + number) of the picture written last. */
    int getRID();
}
