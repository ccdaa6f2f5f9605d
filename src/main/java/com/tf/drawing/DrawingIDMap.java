package com.tf.drawing;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The drawings (slides, masters, layouts) of a document that have been laid out, held by identity.
 */
public class DrawingIDMap {

    /**
     * Membership is by identity: two distinct drawings that are equal are both kept, and
     * equals/hashCode are never called.
     */
    private final Set<Object> drawings = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public void add(Object drawing) {
        drawings.add(drawing);
    }

    public boolean contains(Object drawing) {
        return drawings.contains(drawing);
    }
}
