package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

import org.xml.sax.Attributes;

/**
 * Reads a theme part's a:theme element (colour scheme, font scheme, format scheme) into one
 * DrawingMLTheme, given by {@link #getTheme()}.
 */
public class ThemeHandler extends ThemeElementsHandler {

    public ThemeHandler(DrawingMLImportContext context) {
        // Each handler reads into a fresh theme of its own.
        super(context, new DrawingMLTheme());
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // The name is optional; without it setName is not called.
        String name = attributes.getValue("name");
        if (name != null) {
            theme.setName(name);
        }
    }

    /**
     * Returns the theme read.
     */
    public DrawingMLTheme getTheme() {
        return theme;
    }

    @Override
    public Object getObject() {
        return theme;
    }
}
