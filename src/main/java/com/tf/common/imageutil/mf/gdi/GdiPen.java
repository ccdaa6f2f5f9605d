/*
 * A pen's line style, width and colour, fixed at construction; getPenWidth reports the width, and
 * clone builds a new pen with the same three values, sharing the colour object, whose value is
 * final.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.data.ObjectStyle;

/** A pen: line style (0 solid ... 5 null), width in logical units and colour. */
public class GdiPen implements GdiObject {
    public final int lineStyle;
    private final double width;
    private final ObjectStyle color;

    public GdiPen(int lineStyle, double width, ObjectStyle color) {
        this.lineStyle = lineStyle;
        this.width = width;
        this.color = color;
    }

    @Override
    public ObjectStyle getStyle() {
        return color;
    }

    @Override
    public double getPenWidth() {
        return width;
    }

    @Override
    public Object clone() {
        return new GdiPen(lineStyle, width, color);
    }
}
