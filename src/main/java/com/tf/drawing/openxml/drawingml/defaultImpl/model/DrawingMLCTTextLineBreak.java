package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextLineBreak (br): a line break inside a paragraph.
 */
public class DrawingMLCTTextLineBreak {

    /**
     * Formatting of the break itself; null when br has no rPr.
     */
    public DrawingMLCTTextCharacterProperties rPr;
}
