package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * A colour read from DrawingML: the colour with its operations (tint, shade, ...) and its alpha,
 * kept apart from the colour so it can become a format's opacity.
 */
public class ColorContext {

    /**
     * The colour; when it carries operations it is a {@link DrawingMLMSOColor}. Replacing it (for
     * example with a resolved RGB colour) replaces the operations too.
     */
    public MSOColor color;

    /** Alpha 0..255 (255 opaque). */
    public int alpha = 255;

    /**
     * A new context has no colour and alpha 255 (opaque).
     */
    public ColorContext() {
    }

    public ColorContext(MSOColor color, int alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    /**
     * @return the colour with its operations, or null when none was read
     */
    public MSOColor getColor() {
        return color;
    }

    /** Alpha 0..255 (255 opaque). */
    public int getAlpha() {
        return alpha;
    }

    /**
     * Appends an operation to the colour (the colour becomes a DrawingMLMSOColor if it was a plain
     * MSOColor). Does nothing while there is no colour.
     */
    public void addOperation(GroupColorOperation operation) {
        // An operation given while there is no colour is dropped. It is not kept for a colour set
        // later.
        if (color == null || operation == null) {
            return;
        }
        // The colour is wrapped only once. Later operations go onto the same DrawingMLMSOColor in
        // the order they are added.
        if (!(color instanceof DrawingMLMSOColor)) {
            color = new DrawingMLMSOColor(color);
        }
        ((DrawingMLMSOColor) color).addOperation(operation);
    }
}
