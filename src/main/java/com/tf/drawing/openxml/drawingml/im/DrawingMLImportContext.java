package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.BlipManager;

/**
 * What a DrawingML tag handler needs to know about the part being read: the kind of document
 * that holds the DrawingML, and the store that turns picture relationships into image indices.
 */
public class DrawingMLImportContext {

    /** The kind of part the DrawingML is read from. */
    public enum Type {
        /** Plain DrawingML with no special host. */
        DEFAULT,
        /** DrawingML inside a chart part. */
        CHART,
        /** A spreadsheet drawing part (shapes, pictures, groups). */
        SPREADSHEET,
        /** Text bodies and connectors held by a spreadsheet or chart drawing. */
        HOLDER,
        /** A theme or theme override part. */
        THEME
    }

    /**
     * Both fields are final and set only in the constructor, so a context never changes after
     * construction.
     */
    private final Type type;

    private final BlipManager blipManager;

    /**
     * Both arguments are stored as given, null included; blipManager is null for parts that have
     * no picture store, so check getBlipManager before use.
     */
    public DrawingMLImportContext(Type type, BlipManager blipManager) {
        this.type = type;
        this.blipManager = blipManager;
    }

    public Type getType() {
        return type;
    }

    /**
     * Returns the store for pictures referenced by r:embed, or null when the part has none.
     */
    public BlipManager getBlipManager() {
        return blipManager;
    }
}
