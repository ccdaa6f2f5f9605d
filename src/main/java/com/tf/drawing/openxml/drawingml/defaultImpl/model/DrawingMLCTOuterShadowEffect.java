/*
 * Stores one outer shadow as private fields behind getter and setter pairs, none of which validate
 * or derive anything. Colour, blur, distance and direction match the inner shadow's fields; the kx
 * and ky skew angles, sx and sy scale percentages, alignment and rotWithShape describe how the
 * shadow is distorted and anchored. Each setter overwrites its field, so a null argument returns
 * it to the absent state.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * CT_OuterShadowEffect (outerShdw): colour, blur, distance and direction, skew, scale, alignment
 * and rotWithShape. Absent attributes are null.
 */
public class DrawingMLCTOuterShadowEffect {

    private DrawingMLCTColor color;
    private DrawingMLSTPositiveCoordinate blurRad;
    private DrawingMLSTPositiveCoordinate dist;
    private DrawingMLSTPositiveFixedAngle dir;
    /**
     * Skew uses DrawingMLSTAngle, a different type from dir's DrawingMLSTPositiveFixedAngle, so
     * values cannot be passed between them without conversion.
     */
    private DrawingMLSTAngle kx;
    private DrawingMLSTAngle ky;
    /**
     * sx and sy are percentages; a null leaves the scale unset, and this class supplies no default
     * in its place.
     */
    private DrawingMLSTPercentage sx;
    private DrawingMLSTPercentage sy;
    private String algn;
    /**
     * Boolean rather than boolean so an absent attribute (null) can be told apart from an explicit
     * false.
     */
    private Boolean rotWithShape;

    public DrawingMLCTColor getColor() {
        return color;
    }

    public void setColor(DrawingMLCTColor color) {
        this.color = color;
    }

    public DrawingMLSTPositiveCoordinate getBlurRad() {
        return blurRad;
    }

    public void setBlurRad(DrawingMLSTPositiveCoordinate blurRad) {
        this.blurRad = blurRad;
    }

    public DrawingMLSTPositiveCoordinate getDist() {
        return dist;
    }

    public void setDist(DrawingMLSTPositiveCoordinate dist) {
        this.dist = dist;
    }

    public DrawingMLSTPositiveFixedAngle getDir() {
        return dir;
    }

    public void setDir(DrawingMLSTPositiveFixedAngle dir) {
        this.dir = dir;
    }

    public DrawingMLSTAngle getKx() {
        return kx;
    }

    public void setKx(DrawingMLSTAngle kx) {
        this.kx = kx;
    }

    public DrawingMLSTAngle getKy() {
        return ky;
    }

    public void setKy(DrawingMLSTAngle ky) {
        this.ky = ky;
    }

    public DrawingMLSTPercentage getSx() {
        return sx;
    }

    public void setSx(DrawingMLSTPercentage sx) {
        this.sx = sx;
    }

    public DrawingMLSTPercentage getSy() {
        return sy;
    }

    public void setSy(DrawingMLSTPercentage sy) {
        this.sy = sy;
    }

    /** "tl", "t", "tr", "l", "ctr", "r", "bl", "b" or "br"; null when not given. */
    public String getAlgn() {
        return algn;
    }

    public void setAlgn(String algn) {
        this.algn = algn;
    }

    public Boolean getRotWithShape() {
        return rotWithShape;
    }

    public void setRotWithShape(Boolean rotWithShape) {
        this.rotWithShape = rotWithShape;
    }
}
