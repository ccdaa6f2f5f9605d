package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextField (fld): a field (slide number, date, ...) with its current text.
 */
public class DrawingMLCTTextField {

    public String id;
    public String type;
    public DrawingMLCTTextCharacterProperties rPr;
    public DrawingMLCTTextParagraphProperties pPr;
    /**
     * The text as it was saved; it is not recomputed here.
     */
    public String t;
}
