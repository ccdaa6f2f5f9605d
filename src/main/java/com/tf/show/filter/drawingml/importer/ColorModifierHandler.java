/*
 * Parses a val percentage and appends an alpha-modulation step to the shape context's group colour
 * operation, whatever the element's name.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

final class ColorModifierHandler extends ElementHandler {
	public ColorModifierHandler(ParseContext context) {
		super(context, new String[0]);
	}

	@Override
	public void startElement(String name, Attributes attrs) {

		if (attrs.getValue("val") != null) {
			String value = attrs.getValue("val");
			float amt = DrawingMLSTFixedPercentage.parse(value).getRatio();
			GroupColorOperation colorOps = shapeContext().colorOperation;
			// The group is created on first use, so several modifiers on one colour accumulate in
			// document order instead of replacing each other. With no val attribute, nothing
			// changes.
			if (colorOps == null) {
				colorOps = new GroupColorOperation();
				shapeContext().colorOperation = colorOps;
			}
			colorOps.add(ColorOperations.alphaMod(amt));
		}
	}

}
