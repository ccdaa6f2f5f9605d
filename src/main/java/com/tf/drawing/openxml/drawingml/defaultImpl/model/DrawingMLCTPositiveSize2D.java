/*
 * Holds a width (cx) and height (cy) pair, built either empty and filled through setters or
 * complete through the two-argument constructor.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * CT_PositiveSize2D (ext, chExt): a width and height in EMU.
 */
public class DrawingMLCTPositiveSize2D {

    private DrawingMLSTPositiveCoordinate cx;
    private DrawingMLSTPositiveCoordinate cy;

    /**
     * Both sizes stay null until setCx and setCy run.
     */
    public DrawingMLCTPositiveSize2D() {
    }

    /**
     * Stores the given values as they are, null included, with no further checks.
     */
    public DrawingMLCTPositiveSize2D(DrawingMLSTPositiveCoordinate cx, DrawingMLSTPositiveCoordinate cy) {
        this.cx = cx;
        this.cy = cy;
    }

    public DrawingMLSTPositiveCoordinate getCx() {
        return cx;
    }

    public void setCx(DrawingMLSTPositiveCoordinate cx) {
        this.cx = cx;
    }

    public DrawingMLSTPositiveCoordinate getCy() {
        return cy;
    }

    public void setCy(DrawingMLSTPositiveCoordinate cy) {
        this.cy = cy;
    }
}
