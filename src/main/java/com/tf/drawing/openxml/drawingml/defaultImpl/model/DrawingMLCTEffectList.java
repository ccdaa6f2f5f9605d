/*
 * Holds the effects of one effect list as eight independent fields, each read and written through
 * its own getter and setter pair. Nothing here checks or combines the fields: a setter replaces
 * whatever the field held, so setting the same effect twice keeps the later object, and passing
 * null clears it. Every field starts null, so a null from a getter means that effect was not set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_EffectList (effectLst): at most one of each effect kind. Effects without a model class of
 * their own (blur, fillOverlay, reflection, softEdge) are kept as a marker object so that their
 * presence can be tested.
 */
public class DrawingMLCTEffectList {

    /**
     * Typed Object, so any non-null value marks blur as present; this class never looks inside it.
     */
    private Object blur;
    private Object fillOverlay;
    private DrawingMLCTGlowEffect glow;
    private DrawingMLCTInnerShadowEffect innerShdw;
    private DrawingMLCTOuterShadowEffect outerShdw;
    private DrawingMLCTPresetShadowEffect prstShdw;
    /**
     * Same marker rule as blur: only null versus non-null carries meaning here.
     */
    private Object reflection;
    private Object softEdge;

    public Object getBlur() {
        return blur;
    }

    public void setBlur(Object blur) {
        this.blur = blur;
    }

    public Object getFillOverlay() {
        return fillOverlay;
    }

    public void setFillOverlay(Object fillOverlay) {
        this.fillOverlay = fillOverlay;
    }

    public DrawingMLCTGlowEffect getGlow() {
        return glow;
    }

    public void setGlow(DrawingMLCTGlowEffect glow) {
        this.glow = glow;
    }

    public DrawingMLCTInnerShadowEffect getInnerShdw() {
        return innerShdw;
    }

    public void setInnerShdw(DrawingMLCTInnerShadowEffect innerShdw) {
        this.innerShdw = innerShdw;
    }

    public DrawingMLCTOuterShadowEffect getOuterShdw() {
        return outerShdw;
    }

    public void setOuterShdw(DrawingMLCTOuterShadowEffect outerShdw) {
        this.outerShdw = outerShdw;
    }

    public DrawingMLCTPresetShadowEffect getPrstShdw() {
        return prstShdw;
    }

    public void setPrstShdw(DrawingMLCTPresetShadowEffect prstShdw) {
        this.prstShdw = prstShdw;
    }

    public Object getReflection() {
        return reflection;
    }

    public void setReflection(Object reflection) {
        this.reflection = reflection;
    }

    public Object getSoftEdge() {
        return softEdge;
    }

    public void setSoftEdge(Object softEdge) {
        this.softEdge = softEdge;
    }
}
