/*
 * Switches the current blip format to bi-level rendering, using the threshold read from the thresh
 * attribute.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

final class BlipThresholdHandler extends ElementHandler {
    public BlipThresholdHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        // Without thresh nothing changes. When the shape context holds no blip format, the parsed
        // value is discarded and reaches no shape.
        if (atts.getValue("thresh") != null) {
            float threshold = DrawingMLSTPositiveFixedPercentage.parse(
                    atts.getValue("thresh")).value.floatValue();
            BlipFormat blip = shapeContext().blipFormat;
            if (blip != null) {
                blip.setBiLevel(true);
                blip.setBiLevelThreshold(threshold);
            }
        }
    }
}
