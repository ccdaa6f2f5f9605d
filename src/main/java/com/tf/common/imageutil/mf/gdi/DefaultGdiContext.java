package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.ObjectStyle;

/** The context a metafile player drives: it makes plain brushes, pens and fonts. */
public class DefaultGdiContext extends GdiContext {

    public DefaultGdiContext() {
        super();
    }

    public DefaultGdiContext(int dpi) {
        super(dpi);
    }

    /**
     * The scaled flag goes to the base context, and createContext reads it back through
     * isScaled().
     */
    public DefaultGdiContext(int dpi, boolean scaled) {
        super(dpi, scaled);
    }

    @Override
    protected GdiBrush createBrush(ObjectStyle color) {
        return new GdiBrush(color);
    }

    @Override
    protected GdiFont createFont(int penWidth, int pitchAndFamily, int height, int weight,
                                 boolean italic, boolean underline, boolean strikeout,
                                 int decorationFlag, byte charSet, String face) {
        // The arguments pass straight through, in the same order.
        return new DefaultGdiFont(penWidth, pitchAndFamily, height, weight, italic, underline,
                strikeout, decorationFlag, charSet, face);
    }

    @Override
    protected GdiPen createPen(int style, double width, ObjectStyle color) {
        return new GdiPen(style, width, color);
    }

    /** Saved states are plain contexts; restoreState copies their fields back. */
    @Override
    protected GdiContext createContext(int dpi) {
        // Passes on the current scaled setting, so a saved state keeps the same setting as this
        // context.
        return new DefaultGdiContext(dpi, isScaled());
    }

    /** The user object is the caller's own; saved states share it. */
    @Override
    public Object copyUserObject(Object obj) {
        return obj;
    }
}
