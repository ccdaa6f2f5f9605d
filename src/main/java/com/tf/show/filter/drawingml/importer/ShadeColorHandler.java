/*
 * Appends a shade operation with the val ratio to the color being built in ShapeContext;
 * colorOverride is used when set, otherwise color. The element is skipped without val, and the
 * value is dropped when neither color exists.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Element 'shade' in Microsoft DrawingML Spec.
 */
final class ShadeColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public ShadeColorHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		String val = attrs.getValue("val");

		if (val == null) {
			return;
		}

		ShapeContext ctx = shapeContext();

		DrawingMLMSOColor msoColor = null;
		if (ctx.colorOverride != null) {
			msoColor = ctx.colorOverride;
		} else {
			msoColor = ctx.color;
		}

		// Parsed with DrawingMLSTPercentage into a ratio, the scale ColorOperations.shade
		// receives.
		float shade = DrawingMLSTPercentage.parse(attrs.getValue("val")).getRatio();
		if (msoColor != null) {
			GroupColorOperation opGroup = msoColor.getOperations();
			// A color with no operations yet gets a new group, attached by setOperation below.
			if (opGroup == null) {
				opGroup = new GroupColorOperation();

			}

			opGroup.add(ColorOperations.shade(shade));
			msoColor.setOperation(opGroup);
		}
	}
}
