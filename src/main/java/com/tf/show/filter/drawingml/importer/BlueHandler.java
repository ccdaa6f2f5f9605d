/*
 * Adds a blue color operation, sized by the val percentage, to the color currently being built in
 * the shape context.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class BlueHandler extends ElementHandler {
    public BlueHandler(final ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        if (atts.getValue("val") != null) {
            DrawingMLMSOColor color;
            // colorOverride, when present, takes precedence over color, so the operation lands on
            // the override and the base color is left untouched.
            if (shapeContext().colorOverride != null) {
                color = shapeContext().colorOverride;
            } else {
                color = shapeContext().color;
            }
            float val = DrawingMLSTPercentage.parse(atts.getValue("val")).getRatio();
            // With neither color set, val is still parsed but no operation is recorded.
            if (color != null) {
                GroupColorOperation groupColor = color.getOperations();
                // A color with no operations yet gets a fresh group. setOperation then stores the
                // group on the color whether it is new or existing, so operations from sibling
                // elements collect in one group.
                if (groupColor == null) {
                    groupColor = new GroupColorOperation();
                }
                groupColor.add(ColorOperations.blue(val));
                color.setOperation(groupColor);
            }
        }
    }
}
