package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.ObjectStyle;

/** A solid brush; a null colour is the null brush, which fills nothing. */
public class GdiBrush implements GdiObject {
    private final ObjectStyle color;

    public GdiBrush(ObjectStyle color) {
        this.color = color;
    }

    @Override
    public ObjectStyle getStyle() {
        return color;
    }

    /** A brush draws no lines. */
    @Override
    public double getPenWidth() {
        return 0d;
    }

    @Override
    public Object clone() {
        // Shares the colour, because an ObjectStyle cannot change; the copy and the original stay
        // alike.
        return new GdiBrush(color);
    }
}
