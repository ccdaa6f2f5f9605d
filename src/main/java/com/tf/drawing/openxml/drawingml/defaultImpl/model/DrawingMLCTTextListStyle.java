package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextListStyle (lstStyle): the default paragraph properties and the properties of levels 1 to
 * 9 (index 0 to 8); entries not given are null.
 */
public class DrawingMLCTTextListStyle {

    public DrawingMLCTTextParagraphProperties defPPr;
    /**
     * Fixed at 9 slots; level n lives at index n - 1, so lvl3pPr goes at index 2.
     */
    public final DrawingMLCTTextParagraphProperties[] lvlPPr = new DrawingMLCTTextParagraphProperties[9];
}
