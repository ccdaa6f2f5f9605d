package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

/**
 * CT_TextCharacterProperties (rPr, defRPr, endParaRPr): run formatting. Attributes not given are
 * null.
 */
public class DrawingMLCTTextCharacterProperties {

    public Boolean b;
    public Boolean i;
    /** Font size in hundredths of a point. */
    public DrawingMLSTTextFontSize sz;
    /** Underline ("none", "sng", "dbl", "wavyDbl", ...). */
    public String u;
    /** "noStrike", "sngStrike" or "dblStrike". */
    public String strike;
    /** Language tag, e.g. "en-US". */
    public String lang;
    public String altLang;
    /** Baseline shift in 1000ths of a percent (positive = superscript). */
    public Integer baseline;
    public DrawingMLCTTextFont latin;
    public DrawingMLCTTextFont ea;
    public DrawingMLCTTextFont cs;
    public DrawingMLCTTextFont sym;
    public DrawingMLCTLineProperties ln;
    /**
     * Fill and effect choices for the glyphs; null when none was given.
     */
    public DrawingMLEGFillProperties _EG_FillProperties;
    public DrawingMLEGEffectProperties _EG_EffectProperties;
}
