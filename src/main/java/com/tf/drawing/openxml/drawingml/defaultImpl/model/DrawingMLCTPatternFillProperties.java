package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_PatternFillProperties (pattFill): a preset pattern with foreground and background colours.
 */
public class DrawingMLCTPatternFillProperties {

    /** The preset pattern name ("pct50", "dkHorz", ...), or null. */
    public String prst;
    /** The foreground and background colour elements, or null. */
    public DrawingMLCTColor fgClr;
    public DrawingMLCTColor bgClr;
}
