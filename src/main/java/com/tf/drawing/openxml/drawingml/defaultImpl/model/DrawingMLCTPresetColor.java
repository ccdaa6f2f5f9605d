package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_PresetColor (prstClr): a named colour ("red", "cornflowerBlue", ...).
 */
public class DrawingMLCTPresetColor extends DrawingMLCTColor {

    /**
     * The name is kept as text and is not turned into an RGB value here.
     */
    public String val;
}
