/*
 * Adds a blueOff color operation, sized by the val percentage, to the color the shape context is
 * currently building.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class BlueOffHandler extends ElementHandler {
    public BlueOffHandler(final ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        if (atts.getValue("val") != null) {
            DrawingMLMSOColor color;
            // colorOverride is used in preference to color, so when both exist the base color is
            // not modified.
            if (shapeContext().colorOverride != null) {
                color = shapeContext().colorOverride;
            } else {
                color = shapeContext().color;
            }
            float val = DrawingMLSTPercentage.parse(atts.getValue("val")).getRatio();
            // If neither color exists, val is parsed and then discarded without any operation
            // being added.
            if (color != null) {
                GroupColorOperation groupColor = color.getOperations();
                // The first operation on a color creates its group. setOperation stores the group
                // on the color each time, so later operations join the same group.
                if (groupColor == null) {
                    groupColor = new GroupColorOperation();
                }
                groupColor.add(ColorOperations.blueOff(val));
                color.setOperation(groupColor);
            }
        }
    }
}
