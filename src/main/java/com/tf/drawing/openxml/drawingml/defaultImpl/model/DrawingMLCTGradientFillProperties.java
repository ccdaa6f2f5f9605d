/*
 * Stores the parts of one gradient fill as plain fields behind getters and setters, with no checks
 * between them. The stop list and the shade properties are separate objects, so a reader needs
 * both the stops from getGsLst and the linear direction or path shape from getShadeProperties.
 * Every field starts null; a null rotWithShape means the attribute was absent rather than false.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_GradientFillProperties (gradFill): stops, shade (lin or path), tile rectangle, flip mode and
 * rotWithShape.
 */
public class DrawingMLCTGradientFillProperties {

    private DrawingMLCTGradientStopList gsLst;
    private DrawingMLEGShadeProperties shadeProperties;
    private DrawingMLCTRelativeRect tileRect;
    private String flip;
    private Boolean rotWithShape;

    public DrawingMLCTGradientStopList getGsLst() {
        return gsLst;
    }

    public void setGsLst(DrawingMLCTGradientStopList gsLst) {
        this.gsLst = gsLst;
    }

    public DrawingMLEGShadeProperties getShadeProperties() {
        return shadeProperties;
    }

    public void setShadeProperties(DrawingMLEGShadeProperties shadeProperties) {
        this.shadeProperties = shadeProperties;
    }

    public DrawingMLCTRelativeRect getTileRect() {
        return tileRect;
    }

    public void setTileRect(DrawingMLCTRelativeRect tileRect) {
        this.tileRect = tileRect;
    }

    /** "none", "x", "y" or "xy"; null when not given. */
    public String getFlip() {
        return flip;
    }

    public void setFlip(String flip) {
        this.flip = flip;
    }

    public Boolean getRotWithShape() {
        return rotWithShape;
    }

    public void setRotWithShape(Boolean rotWithShape) {
        this.rotWithShape = rotWithShape;
    }
}
