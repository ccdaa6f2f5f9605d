package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_TextNormalAutofit (normAutofit): text is shrunk to fit; font scale and line spacing
 * reduction in 1000ths of a percent (null when not given).
 */
public class DrawingMLCTTextNormalAutofit {

    /**
     * For example, a fontScale of 62500 means the text is drawn at 62.5% of its size.
     */
    public Integer fontScale;
    public Integer lnSpcReduction;
}
