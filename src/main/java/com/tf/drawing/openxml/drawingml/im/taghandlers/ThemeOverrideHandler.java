package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

/**
 * Reads an a:themeOverride element (a colour, font or format scheme replacing the theme's) into
 * a DrawingMLTheme holding only what the override gives.
 */
public class ThemeOverrideHandler extends ThemeElementsHandler {

    public ThemeOverrideHandler(DrawingMLImportContext context) {
        // A fresh theme, so it holds only what the override gives; slots the override omits stay
        // unset in it.
        super(context, new DrawingMLTheme());
    }

    /**
     * Returns the overriding parts read, as a theme.
     */
    public DrawingMLTheme getTheme() {
        return theme;
    }

    @Override
    public Object getObject() {
        return theme;
    }
}
