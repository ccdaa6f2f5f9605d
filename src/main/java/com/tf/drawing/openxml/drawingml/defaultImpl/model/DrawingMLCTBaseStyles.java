package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * CT_BaseStyles (themeElements): the colour, font and format schemes of a style sheet. The theme
 * content itself is kept by {@link com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme};
 * this holder only carries the theme's name for a style sheet built in code.
 */
public class DrawingMLCTBaseStyles {

    /**
     * The theme's name, set by code; null until then.
     */
    public String name;
}
