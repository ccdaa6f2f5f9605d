package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_PresetTextShape (prstTxWarp): the WordArt warp preset ("textArchUp", "textPlain", ...).
 */
public class DrawingMLCTPresetTextShape {

    /**
     * The preset name as text; null until assigned.
     */
    public String prst;
}
