package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapePropertiesContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

/**
 * Reads a:effectLst into a DrawingMLCTEffectList ({@link #getObject()}); its outer or preset
 * shadow is also given as {@link #shadowContext}, and as the shadow of {@link #shapeContext}.
 */
public class EffectListTagHandler extends DrawingMLTagHandler {

    /** Shape properties holding only the shadow of the list. */
    public ShapePropertiesContext shapeContext = new ShapePropertiesContext();

    /** The shadow of the list; its {@code shadow} field stays null when the list has none. */
    public ShadowFormatContext shadowContext = new ShadowFormatContext();

    /**
     * Each kind of effect has one slot, chosen in notifyElementEnd.
     */
    private final DrawingMLCTEffectList list = new DrawingMLCTEffectList();

    public EffectListTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        return ShadowTagHandler.isEffectElement(localName) ? new ShadowTagHandler(context) : null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // Only effects read by ShadowTagHandler are kept. Any other child adds nothing to the list
        // or the shadow.
        if (!(child instanceof ShadowTagHandler)) {
            return;
        }
        ShadowTagHandler effect = (ShadowTagHandler) child;
        Object value = effect.getObject();
        // The model type of the read object picks the slot. Two elements of the same kind both go
        // to the same setter.
        if (value instanceof DrawingMLCTOuterShadowEffect) {
            list.setOuterShdw((DrawingMLCTOuterShadowEffect) value);
        } else if (value instanceof DrawingMLCTPresetShadowEffect) {
            list.setPrstShdw((DrawingMLCTPresetShadowEffect) value);
        } else if (value instanceof DrawingMLCTInnerShadowEffect) {
            list.setInnerShdw((DrawingMLCTInnerShadowEffect) value);
        } else if (value instanceof DrawingMLCTGlowEffect) {
            list.setGlow((DrawingMLCTGlowEffect) value);
        } else if ("softEdge".equals(localName)) {
            list.setSoftEdge(value);
        } else if ("reflection".equals(localName)) {
            list.setReflection(value);
        } else if ("blur".equals(localName)) {
            list.setBlur(value);
        } else if ("fillOverlay".equals(localName)) {
            list.setFillOverlay(value);
        }
        // Any effect with a shadow context replaces the list's shadow, not only outer or preset
        // shadows, and the last such effect wins. Both fields then share the child's object. With
        // no such effect, the empty context set at construction stays.
        if (effect.shadowContext != null) {
            shadowContext = effect.shadowContext;
            shapeContext.shadowContext = effect.shadowContext;
        }
    }

    /**
     * Returns the DrawingMLCTEffectList read.
     */
    @Override
    public Object getObject() {
        return list;
    }

    /**
     * Returns the list wrapped as the effect choice of a text run or shape.
     */
    public DrawingMLEGEffectProperties toEffectProperties() {
        DrawingMLEGEffectProperties choice = new DrawingMLEGEffectProperties();
        choice.setValue(list);
        return choice;
    }
}
