package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_PictureLocking (picLocks): what the user may not change on a picture; null when not given.
 */
public class DrawingMLCTPictureLocking {

    /**
     * Boxed so that an absent attribute (null) stays distinct from an explicit false.
     */
    public Boolean noGrp;
    public Boolean noSelect;
    public Boolean noRot;
    public Boolean noChangeAspect;
    public Boolean noMove;
    public Boolean noResize;
    public Boolean noEditPoints;
    public Boolean noAdjustHandles;
    public Boolean noChangeArrowheads;
    public Boolean noChangeShapeType;
    public Boolean noCrop;
}
