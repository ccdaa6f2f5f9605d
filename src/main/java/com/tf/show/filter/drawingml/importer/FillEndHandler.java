/*
 * On its end tag, sets the fill's back color from the shared color and its second opacity from the
 * consumed alpha, then clears the shared color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;

final class FillEndHandler extends ElementHandler {
    public FillEndHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(final String uri) {
        FillFormat fillFormat = shapeContext().fillFormat;
        fillFormat.setBackColor(shapeContext().color);
        // Dividing by 255 turns alpha into a fraction: 255 gives 1.0 and 128 gives about 0.502.
        fillFormat.setOpacity2(shapeContext().consumeAlpha() / 255.);
        shapeContext().color = null;
    }
}
