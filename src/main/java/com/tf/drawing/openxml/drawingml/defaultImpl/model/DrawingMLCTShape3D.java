/*
 * Stores the 3D settings of one shape: top and bottom bevels, contour width, extrusion height, z
 * offset and material as private fields with accessors, plus extrusion and contour colours as
 * public fields set directly. No setter checks or combines values, and every field starts null, so
 * a reader must handle each missing setting on its own.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * CT_Shape3D (sp3d): bevels, extrusion and contour sizes, z offset and preset material.
 */
public class DrawingMLCTShape3D {

    /**
     * bevelT and bevelB are independent; setting one leaves the other untouched.
     */
    private DrawingMLCTBevel bevelT;
    private DrawingMLCTBevel bevelB;
    /**
     * contourW and extrusionH use the positive coordinate type, while z uses
     * DrawingMLSTCoordinate, a separate type.
     */
    private DrawingMLSTPositiveCoordinate contourW;
    private DrawingMLSTPositiveCoordinate extrusionH;
    private DrawingMLSTCoordinate z;
    private String prstMaterial;
    /** extrusionClr and contourClr colour elements, or null. */
    public DrawingMLCTColor extrusionClr;
    public DrawingMLCTColor contourClr;

    public DrawingMLCTBevel getBevelT() {
        return bevelT;
    }

    public void setBevelT(DrawingMLCTBevel bevelT) {
        this.bevelT = bevelT;
    }

    public DrawingMLCTBevel getBevelB() {
        return bevelB;
    }

    public void setBevelB(DrawingMLCTBevel bevelB) {
        this.bevelB = bevelB;
    }

    public DrawingMLSTPositiveCoordinate getContourW() {
        return contourW;
    }

    public void setContourW(DrawingMLSTPositiveCoordinate contourW) {
        this.contourW = contourW;
    }

    public DrawingMLSTPositiveCoordinate getExtrusionH() {
        return extrusionH;
    }

    public void setExtrusionH(DrawingMLSTPositiveCoordinate extrusionH) {
        this.extrusionH = extrusionH;
    }

    public DrawingMLSTCoordinate getZ() {
        return z;
    }

    public void setZ(DrawingMLSTCoordinate z) {
        this.z = z;
    }

    /** The preset material ("warmMatte", "plastic", ...), or null. */
    public String getPrstMaterial() {
        return prstMaterial;
    }

    public void setPrstMaterial(String prstMaterial) {
        this.prstMaterial = prstMaterial;
    }
}
