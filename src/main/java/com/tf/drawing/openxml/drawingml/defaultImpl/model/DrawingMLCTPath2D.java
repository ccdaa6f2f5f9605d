/*
 * Collects one path's attributes and its drawing commands; commands are appended with addChoice
 * and read back in that order through getChoices.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * CT_Path2D (a:path): the path's size and fill and stroke flags, and its commands in order.
 */
public class DrawingMLCTPath2D {

    private DrawingMLSTPositiveCoordinate width;
    private DrawingMLSTPositiveCoordinate height;
    /**
     * These defaults hold until a setter runs: fill "norm", stroke and extrusionOk true, while
     * width and height stay null.
     */
    private String fill = "norm";
    private Boolean stroke = Boolean.TRUE;
    private Boolean extrusionOk = Boolean.TRUE;
    /**
     * getChoices returns this list itself, so a caller that changes it changes the path's
     * commands.
     */
    private final List<DrawingMLCTPath2DChoice> choices = new ArrayList<>();

    public void setWidth(DrawingMLSTPositiveCoordinate width) {
        this.width = width;
    }

    public void setHeight(DrawingMLSTPositiveCoordinate height) {
        this.height = height;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setStroke(Boolean stroke) {
        this.stroke = stroke;
    }

    public void setExtrusionOk(Boolean extrusionOk) {
        this.extrusionOk = extrusionOk;
    }

    public void addChoice(DrawingMLCTPath2DChoice choice) {
        choices.add(choice);
    }

    public List<DrawingMLCTPath2DChoice> getChoices() {
        return choices;
    }
}
