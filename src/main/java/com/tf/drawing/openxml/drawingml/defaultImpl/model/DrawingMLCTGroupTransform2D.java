package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_GroupTransform2D (xfrm of a group): the group's own transform plus the child coordinate space
 * (chOff, chExt) its members are placed in.
 */
public class DrawingMLCTGroupTransform2D extends DrawingMLCTTransform2D {

    /**
     * chOff and chExt set the coordinate space of the children. chExt 200 mapped onto a group ext
     * of 100 halves every child.
     */
    private DrawingMLCTPoint2D chOff;
    private DrawingMLCTPositiveSize2D chExt;

    public DrawingMLCTPoint2D getChOff() {
        return chOff;
    }

    public void setChOff(DrawingMLCTPoint2D chOff) {
        this.chOff = chOff;
    }

    public DrawingMLCTPositiveSize2D getChExt() {
        return chExt;
    }

    public void setChExt(DrawingMLCTPositiveSize2D chExt) {
        this.chExt = chExt;
    }
}
