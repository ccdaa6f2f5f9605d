/*
 * Reads one effect element, whose kind is only known from its name, and builds its model when the
 * element ends. Attributes are copied at start, and the colour comes from the inherited
 * colour-holder handling of the child colour element, so both are at hand together in end. Outer
 * and preset shadows also fill the public shadowContext through newShadowContext; inner shadows
 * and glows only get a model, and any other effect is kept as its element name. isEffectElement
 * lists the names a parent should send here.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * Reads one effect of an effect list. a:outerShdw and a:prstShdw give a model shadow
 * ({@link #getObject()}) and a {@link #shadowContext}; innerShdw and glow give their model
 * effect; the others (softEdge, reflection, blur, fillOverlay) are only noted by name.
 */
public class ShadowTagHandler extends ColorHolderTagHandler {

    /** The outer or preset shadow read, or null for other effects. */
    public ShadowFormatContext shadowContext;

    private String name;

    private Attributes attrs;

    private Object effect;

    public ShadowTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        name = localName;
        // The copy is needed because a SAX parser may reuse the Attributes object after
        // startElement returns, while the values are only read in end.
        attrs = new org.xml.sax.helpers.AttributesImpl(attributes);
    }

    @Override
    public void end(String localName) {
        // dir and dist are parsed once and shared by the outer, preset and inner shadow branches.
        DrawingMLSTPositiveFixedAngle dir = DrawingMLSTPositiveFixedAngle.parse(attrs.getValue("dir"));
        DrawingMLSTPositiveCoordinate dist = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("dist"));
        if ("outerShdw".equals(name)) {
            DrawingMLCTOuterShadowEffect shadow = new DrawingMLCTOuterShadowEffect();
            shadow.setColor(color);
            shadow.setAlgn(attrs.getValue("algn"));
            shadow.setDir(dir);
            shadow.setDist(dist);
            DrawingMLSTPositiveCoordinate blur = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("blurRad"));
            shadow.setBlurRad(blur);
            DrawingMLSTAngle kx = DrawingMLSTAngle.parse(attrs.getValue("kx"));
            DrawingMLSTAngle ky = DrawingMLSTAngle.parse(attrs.getValue("ky"));
            DrawingMLSTPercentage sx = DrawingMLSTPercentage.parse(attrs.getValue("sx"));
            DrawingMLSTPercentage sy = DrawingMLSTPercentage.parse(attrs.getValue("sy"));
            shadow.setKx(kx);
            shadow.setKy(ky);
            shadow.setSx(sx);
            shadow.setSy(sy);
            effect = shadow;

            // The context is built from the same parsed values as the model, with angles turned
            // into degrees and percentages into ratios.
            shadowContext = newShadowContext(dir, dist);
            shadowContext.align = attrs.getValue("algn");
            // Only the blur radius, skews and scales actually present change the context; missing
            // ones keep what ShadowFormatContext starts with.
            if (blur != null && blur.value != null) {
                shadowContext.blurRad = blur.value.longValue();
            }
            if (kx != null) {
                shadowContext.skewX = kx.getDegrees();
            }
            if (ky != null) {
                shadowContext.skewY = ky.getDegrees();
            }
            if (sx != null) {
                shadowContext.scaleX = sx.getRatio();
            }
            if (sy != null) {
                shadowContext.scaleY = sy.getRatio();
            }
        } else if ("prstShdw".equals(name)) {
            DrawingMLCTPresetShadowEffect shadow = new DrawingMLCTPresetShadowEffect();
            shadow.setColor(color);
            shadow.setDir(dir);
            shadow.setDist(dist);
            shadow.setPrst(attrs.getValue("prst"));
            effect = shadow;

            shadowContext = newShadowContext(dir, dist);
            shadowContext.prst = attrs.getValue("prst");
        } else if ("innerShdw".equals(name)) {
            DrawingMLCTInnerShadowEffect inner = new DrawingMLCTInnerShadowEffect();
            inner.color = color;
            inner.blurRad = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("blurRad"));
            inner.dist = dist;
            inner.dir = dir;
            effect = inner;
        } else if ("glow".equals(name)) {
            DrawingMLCTGlowEffect glow = new DrawingMLCTGlowEffect();
            glow.color = color;
            glow.rad = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("rad"));
            effect = glow;
        } else {
            // softEdge, reflection, blur and fillOverlay, or any other element, are kept only as
            // their name string.
            effect = name;
        }
    }

    private ShadowFormatContext newShadowContext(DrawingMLSTPositiveFixedAngle dir,
            DrawingMLSTPositiveCoordinate dist) {
        ShadowFormatContext s = new ShadowFormatContext();
        s.shadow = Boolean.TRUE;
        ColorContext c = toColorContext(color);
        // When the colour gives no colour context, shadowColor and alpha keep their starting
        // values.
        if (c != null) {
            s.shadowColor = c.getColor();
            // Alpha is scaled from 0–255 to 0–1; for example 128 gives 128 / 255.0, about 0.502.
            s.alpha = c.getAlpha() / 255.0;
        }
        if (dir != null) {
            s.dir = dir.getDegrees();
        }
        if (dist != null && dist.value != null) {
            s.dist = dist.value.longValue();
        }
        return s;
    }

    /**
     * Returns the model effect: a DrawingMLCTOuterShadowEffect, a DrawingMLCTPresetShadowEffect,
     * or the element name of another effect.
     */
    @Override
    public Object getObject() {
        return effect;
    }

    /**
     * Tells whether the element is an effect this handler reads.
     */
    static boolean isEffectElement(String localName) {
        // These eight names are the ones end either builds a model for or keeps as a name.
        return "outerShdw".equals(localName) || "prstShdw".equals(localName)
                || "innerShdw".equals(localName) || "glow".equals(localName)
                || "softEdge".equals(localName) || "reflection".equals(localName)
                || "blur".equals(localName) || "fillOverlay".equals(localName);
    }
}
