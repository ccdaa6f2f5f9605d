package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * CT_GradientStop (gs): a colour at a position along the gradient.
 */
public class DrawingMLCTGradientStop {

    private DrawingMLSTPositiveFixedPercentage pos;
    /**
     * Final and created together with the stop, so getColorChoice never returns null; setColor
     * only changes its value.
     */
    private final DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();

    /** The position, 0 to 100000 (1000ths of a percent). */
    public DrawingMLSTPositiveFixedPercentage getPos() {
        // For example, 50000 is the midpoint of the gradient (50 %).
        return pos;
    }

    public void setPos(DrawingMLSTPositiveFixedPercentage pos) {
        this.pos = pos;
    }

    /** The stop colour, or null. */
    public DrawingMLCTColor getColor() {
        return colorChoice.getValue();
    }

    public void setColor(DrawingMLCTColor color) {
        colorChoice.setValue(color);
    }

    public DrawingMLEGColorChoice getColorChoice() {
        return colorChoice;
    }
}
