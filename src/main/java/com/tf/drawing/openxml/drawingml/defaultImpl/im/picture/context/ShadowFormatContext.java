package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AutoShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;

/**
 * An outer or preset shadow read from DrawingML, to be put on an {@link OuterShadowFormat}. The
 * defaults are those of outerShdw: no distance, no blur, 100 % scale, no skew, bottom alignment,
 * opaque.
 */
public class ShadowFormatContext {

    /** TRUE once a shadow element was read; FALSE hides the shadow; null counts as shown. */
    public Boolean shadow;
    public MSOColor shadowColor;
    /** Opacity 0..1. */
    public double alpha = 1.0;
    /** "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br". */
    public String align = "b";
    /** Direction in degrees, clockwise from the x axis. */
    public double dir;
    /** Distance in EMU. */
    public long dist;
    /** Blur radius in EMU. */
    public long blurRad;
    /** Skew in degrees. */
    public double skewX;
    public double skewY;
    /** Scale, 1 = 100 %. */
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    /** prstShdw preset ("shdw1".."shdw20"), or null. */
    public String prst;

    /**
     * Puts the shadow on {@code format}: visibility, colour, opacity, the offset from distance and
     * direction, blur, scale, skew, alignment and preset.
     */
    public void applyTo(OuterShadowFormat format) {
        // Only an explicit FALSE hides the shadow, so a context whose shadow field was never set
        // still shows one.
        format.setVisible(!Boolean.FALSE.equals(shadow));
        if (shadowColor != null) {
            format.setColor(shadowColor.copy());
        }
        format.setOpacity(alpha);
        // The offset is the point at distance dist in direction dir: dist 38100 at dir 90 gives x
        // 0, y 38100; at dir 45 it gives x 26941, y 26941.
        double rad = Math.toRadians(dir);
        format.setOffsetX(Math.round(dist * Math.cos(rad)));
        format.setOffsetY(Math.round(dist * Math.sin(rad)));
        format.setBlurRadius(blurRad);
        format.setScaleX(scaleX);
        format.setScaleY(scaleY);
        format.setSkewX(skewX);
        format.setSkewY(skewY);
        // A null alignment leaves the format's own alignment as it was.
        if (align != null) {
            format.setAlignment(align);
        }
        if (prst != null) {
            format.setPreset(prst);
        }
    }

    /**
     * Puts the shadow on the shape's outer shadow format (a new one if the shape's is constant).
     */
    public void applyTo(AutoShape shape) {
        OuterShadowFormat format = shape.getOuterShadowFormat();
        // A constant format is not changed in place. The shadow goes onto a fresh format, which
        // starts from its own defaults rather than the constant one's values.
        if (format == null || format.isConstant()) {
            format = new OuterShadowFormat();
        }
        applyTo(format);
        shape.setOuterShadowFormat(format);
    }

    /**
     * @return a new mutable OuterShadowFormat with this shadow applied
     */
    public OuterShadowFormat toOuterShadowFormat() {
        OuterShadowFormat format = new OuterShadowFormat();
        applyTo(format);
        return format;
    }

    /** A deep copy. */
    public ShadowFormatContext copy() {
        ShadowFormatContext c = new ShadowFormatContext();
        c.shadow = shadow;
        c.shadowColor = (shadowColor == null) ? null : shadowColor.copy();
        c.alpha = alpha;
        c.align = align;
        c.dir = dir;
        c.dist = dist;
        c.blurRad = blurRad;
        c.skewX = skewX;
        c.skewY = skewY;
        c.scaleX = scaleX;
        c.scaleY = scaleY;
        c.prst = prst;
        return c;
    }
}
