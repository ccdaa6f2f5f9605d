package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_OfficeStyleSheet (theme root): a named style sheet holding the theme elements.
 */
public class DrawingMLCTOfficeStyleSheet {

    public String name;
    /**
     * Null until theme elements are set.
     */
    public DrawingMLCTBaseStyles themeElements;
}
