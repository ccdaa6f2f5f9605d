/*
 * Stores one preset shadow as four private fields behind getter and setter pairs. The preset name
 * picks the shadow, while colour, distance and direction travel alongside it; nothing here checks
 * that prst is a known name or fills in defaults for missing values.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * CT_PresetShadowEffect (prstShdw): a preset shadow ("shdw1".."shdw20") with colour, distance and
 * direction.
 */
public class DrawingMLCTPresetShadowEffect {

    private DrawingMLCTColor color;
    /**
     * Stored as raw text; an unknown name is kept unchanged.
     */
    private String prst;
    private DrawingMLSTPositiveCoordinate dist;
    private DrawingMLSTPositiveFixedAngle dir;

    public DrawingMLCTColor getColor() {
        return color;
    }

    public void setColor(DrawingMLCTColor color) {
        this.color = color;
    }

    public String getPrst() {
        return prst;
    }

    public void setPrst(String prst) {
        this.prst = prst;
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
}
