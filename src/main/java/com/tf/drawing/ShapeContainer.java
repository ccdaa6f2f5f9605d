package com.tf.drawing;

import java.awt.Color;

/**
 * Something shapes are placed in: a group, a drawing container, a sheet. Scheme colours of the
 * shapes are resolved through their container.
 */
public interface ShapeContainer {

    /**
     * Gives the colour a scheme {@link MSOColor} stands for in this container.
     *
     * @param index {@link ColorSchemeKey#getIndex()} for 0..15; from 16 up an indexed colour of the
     *        container (for a sheet: a palette index)
     * @return the colour, or null when the container does not know it (the caller then uses the
     *         Office default theme)
     */
    default Color getSchemeColor(int index) {
        // Containers without a colour scheme keep this default, so every scheme colour and indexed
        // colour in them falls back to the Office default theme.
        return null;
    }

    /**
     * @return the shapes placed directly in this container, or null when it keeps none of its own
     */
    default ShapeList getShapeList() {
        // Null, not an empty list, means the container keeps no shapes; callers must check before
        // iterating.
        return null;
    }

    /**
     * Makes a shape of this type for this container without adding it ({@code child}: its container
     * is left unset).
     *
     * @return the shape, or null when the container makes none
     */
    default IShape createShape(int shapeType, boolean child, boolean openXml) {
        // This default makes nothing for any shape type, so callers must handle null.
        return null;
    }
}
