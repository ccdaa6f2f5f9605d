package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

/**
 * Reads a:effectDag (an effect container) into a DrawingMLCTEffectContainer holding its shadow
 * and other effects in file order; nested containers are read as their own effects.
 */
public class EffectDagTagHandler extends DrawingMLTagHandler {

    /**
     * Shared by every child that ends here; getObject() hands out this same instance.
     */
    private final DrawingMLCTEffectContainer container = new DrawingMLCTEffectContainer();

    public EffectDagTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if (ShadowTagHandler.isEffectElement(localName)) {
            return new ShadowTagHandler(context);
        } else if ("cont".equals(localName)) {
            // A nested cont gets its own handler and container, which is then added here as a
            // single effect.
            return new EffectDagTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // A child that read nothing gives null and adds no entry, so only effects that were read
        // are listed.
        Object value = child.getObject();
        if (value != null) {
            // Each effect is wrapped in its own DrawingMLEGEffect and added as its element ends,
            // which keeps file order.
            DrawingMLEGEffect effect = new DrawingMLEGEffect();
            effect.setValue(value);
            container.addEffect(effect);
        }
    }

    /**
     * Returns the DrawingMLCTEffectContainer read.
     */
    @Override
    public Object getObject() {
        return container;
    }

    /**
     * Returns the container wrapped as the effect choice of a text run or shape.
     */
    public DrawingMLEGEffectProperties toEffectProperties() {
        // Builds a new wrapper on each call, but every wrapper holds the same container.
        DrawingMLEGEffectProperties choice = new DrawingMLEGEffectProperties();
        choice.setValue(container);
        return choice;
    }
}
