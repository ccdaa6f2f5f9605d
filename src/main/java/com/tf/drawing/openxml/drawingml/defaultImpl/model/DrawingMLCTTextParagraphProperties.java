package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextParagraphProperties (pPr, lvlNpPr): alignment, level, indents and the default run
 * properties of a paragraph. Attributes not given are null.
 */
public class DrawingMLCTTextParagraphProperties {

    /** "l", "ctr", "r", "just", "justLow", "dist" or "thaiDist". */
    public String algn;
    public Integer lvl;
    /**
     * marL, marR and indent are stored as read, without unit conversion.
     */
    public Integer marL;
    public Integer marR;
    public Integer indent;
    public Boolean rtl;
    public DrawingMLCTTextCharacterProperties defRPr;
}
