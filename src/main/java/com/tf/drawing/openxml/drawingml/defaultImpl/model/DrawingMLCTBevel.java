package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * CT_Bevel (bevelT, bevelB): width and height in EMU and a preset ("circle", "angle", ...); null
 * when not given.
 */
public class DrawingMLCTBevel {

    /**
     * Both sizes stay null when absent, so whoever reads them has to supply defaults.
     */
    public DrawingMLSTPositiveCoordinate w;
    public DrawingMLSTPositiveCoordinate h;
    public String prst;
}
