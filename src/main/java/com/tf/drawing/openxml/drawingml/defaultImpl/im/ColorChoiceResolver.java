package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;

/**
 * Resolves the colour held by a colour choice (see {@link ColorResolver}).
 */
public final class ColorChoiceResolver {

    private ColorChoiceResolver() {
    }

    /**
     * @return the context of the choice's colour, or null for a null or empty choice
     */
    public static ColorContext resolve(DrawingMLEGColorChoice choice, SchemeColorGetter getter) {
        if (choice == null) {
            return null;
        }
        // An empty choice has a null value, which ColorResolver turns into null.
        return ColorResolver.resolve(choice.getValue(), getter);
    }
}
