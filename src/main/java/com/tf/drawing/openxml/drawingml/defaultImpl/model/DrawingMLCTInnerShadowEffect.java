/*
 * Holds one inner shadow as four public fields that callers set and read directly, with no
 * accessors or checks; any field left unset stays null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * CT_InnerShadowEffect (innerShdw): colour, blur, distance and direction.
 */
public class DrawingMLCTInnerShadowEffect {

    public DrawingMLCTColor color;
    public DrawingMLSTPositiveCoordinate blurRad;
    public DrawingMLSTPositiveCoordinate dist;
    public DrawingMLSTPositiveFixedAngle dir;
}
