package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IShape;

/**
 * What a {@link ChartHandler} needs from the document import it runs in: the shape a chart frame
 * makes and the way a picture is set on it.
 */
public interface ChartImportContext {

    /** The shape of the graphic frame being read. */
    IShape getCurrentShape();

    /** Makes the current shape a picture shape showing the picture. */
    void setShapePicture(TFPicture picture);
}
