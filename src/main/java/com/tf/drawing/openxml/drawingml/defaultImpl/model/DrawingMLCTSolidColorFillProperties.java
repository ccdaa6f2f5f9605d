package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_SolidColorFillProperties (solidFill): a fill of one colour.
 */
public class DrawingMLCTSolidColorFillProperties {

    /**
     * Created once and final, so getColorChoice never returns null, and changes made through it
     * show in getColor.
     */
    private final DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();

    /** The colour element, or null when the solidFill had none. */
    public DrawingMLCTColor getColor() {
        return colorChoice.getValue();
    }

    public void setColor(DrawingMLCTColor color) {
        colorChoice.setValue(color);
    }

    /** The colour choice holding {@link #getColor()}. */
    public DrawingMLEGColorChoice getColorChoice() {
        return colorChoice;
    }
}
