package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CT_EffectContainer (effectDag, cont): effects in document order, with the container type
 * ("sib" or "tree") and name.
 */
public class DrawingMLCTEffectContainer {

    public String type;
    public String name;
    /**
     * Effects keep document order. iterateEffects hands out this list's own iterator, so calling
     * remove() on it changes the container.
     */
    private final List<DrawingMLEGEffect> effects = new ArrayList<DrawingMLEGEffect>(2);

    public void addEffect(DrawingMLEGEffect effect) {
        effects.add(effect);
    }

    public Iterator<DrawingMLEGEffect> iterateEffects() {
        return effects.iterator();
    }
}
