package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

/**
 * CT_TextBodyProperties (bodyPr): anchoring, insets, wrapping, rotation, vertical text, WordArt
 * warp and autofit of a text body. Attributes not given are null.
 */
public class DrawingMLCTTextBodyProperties {

    /** "t", "ctr", "b", "just" or "dist". */
    public String anchor;
    /**
     * Boxed types throughout, so an absent attribute stays null rather than taking a default.
     */
    public Boolean anchorCtr;
    /**
     * Insets are wrapper objects as read, and no unit conversion happens here.
     */
    public DrawingMLSTCoordinate32 lIns;
    public DrawingMLSTCoordinate32 tIns;
    public DrawingMLSTCoordinate32 rIns;
    public DrawingMLSTCoordinate32 bIns;
    public DrawingMLSTAngle rot;
    /** "horz", "vert", "vert270", "wordArtVert", "eaVert", ... */
    public String vert;
    /** "none" or "square". */
    public String wrap;
    public Integer numCol;
    public DrawingMLCTPresetTextShape prstTxWarp;
    public DrawingMLEGTextAutofit _EG_TextAutofit;
}
