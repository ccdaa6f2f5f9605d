/*
 * Holds one colour element of a colour container. Every typed setter and setValue write the same
 * field, so the last call wins and only one colour is kept.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * EG_ColorChoice: holds the one colour element of a colour container.
 */
public class DrawingMLEGColorChoice {

    private DrawingMLCTColor value;

    public DrawingMLEGColorChoice() {
    }

    public DrawingMLEGColorChoice(DrawingMLCTColor value) {
        this.value = value;
    }

    /** The colour element, or null when none was read. */
    public DrawingMLCTColor getValue() {
        return value;
    }

    public void setValue(DrawingMLCTColor value) {
        this.value = value;
    }

    /**
     * The typed setters store the element as the common DrawingMLCTColor, so a reader gets its
     * kind back only by an instanceof test on getValue().
     */
    public void setSRgbColor(DrawingMLCTSRgbColor color) {
        this.value = color;
    }

    public void setScRgbColor(DrawingMLCTScRgbColor color) {
        this.value = color;
    }

    public void setHslColor(DrawingMLCTHslColor color) {
        this.value = color;
    }

    public void setSystemColor(DrawingMLCTSystemColor color) {
        this.value = color;
    }

    public void setSchemeColor(DrawingMLCTSchemeColor color) {
        this.value = color;
    }

    public void setPresetColor(DrawingMLCTPresetColor color) {
        this.value = color;
    }
}
