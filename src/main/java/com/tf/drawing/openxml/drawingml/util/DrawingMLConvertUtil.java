package com.tf.drawing.openxml.drawingml.util;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ColorResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;

/**
 * Converts DrawingML model values into drawing model values.
 */
public final class DrawingMLConvertUtil {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private DrawingMLConvertUtil() {
    }

    /**
     * A relative rectangle (srcRect crop, fillRect) as ratios of the width and height: each edge's
     * inset, 1000ths of a percent to a fraction (srcRect l="25000" gives left 0.25); absent edges
     * are 0. Null gives null.
     */
    public static RatioBounds toRatioBounds(DrawingMLCTRelativeRect rect) {
        if (rect == null) {
            return null;
        }
        // The ratios come from the rectangle's getters in left, top, right, bottom order.
        return new RatioBounds(rect.getLeftRatio(), rect.getTopRatio(), rect.getRightRatio(),
                rect.getBottomRatio());
    }

    /**
     * A gradient's fillToRect or tileRect as ratios (same conversion as
     * {@link #toRatioBounds(DrawingMLCTRelativeRect)}). Null gives null.
     */
    public static RatioBounds toFillRect(DrawingMLCTRelativeRect rect) {
        // Delegates, so fillToRect and tileRect convert exactly as srcRect and fillRect do.
        return toRatioBounds(rect);
    }

    /**
     * A colour element without a theme: scheme colours stay deferred scheme colours.
     *
     * @return the context, or null for null
     */
    public static ColorContext convertColor(DrawingMLCTColor color) {
        // With a null theme, scheme colours cannot be looked up here, so they stay deferred.
        return ColorResolver.resolve(color, null);
    }
}
