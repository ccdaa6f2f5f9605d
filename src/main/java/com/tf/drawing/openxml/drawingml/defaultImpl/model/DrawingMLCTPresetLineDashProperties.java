/*
 * Wraps the name of one preset dash style as a single string, set by constructor or setter and
 * read back with getVal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_PresetLineDashProperties (prstDash): a preset dash ("dash", "sysDot", ...).
 */
public class DrawingMLCTPresetLineDashProperties {

    private String val;

    /**
     * Leaves val null, meaning no preset name was given.
     */
    public DrawingMLCTPresetLineDashProperties() {
    }

    public DrawingMLCTPresetLineDashProperties(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
