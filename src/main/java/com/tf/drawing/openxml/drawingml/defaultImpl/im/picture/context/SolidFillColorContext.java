package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The colour of a solidFill element: a {@link ColorContext} that also keeps the colour element
 * as read (a DrawingMLCTSRgbColor, DrawingMLCTSchemeColor, ...).
 */
public class SolidFillColorContext extends ColorContext {

    /**
     * Kept beside the colour handled by ColorContext; null when the solidFill had no colour child.
     */
    private Object value;

    /**
     * @return the colour element of the solidFill, or null when it had none
     */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
