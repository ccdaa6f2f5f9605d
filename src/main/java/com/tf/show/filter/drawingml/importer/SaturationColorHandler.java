/*
 * Appends a saturation operation, set to the val ratio, to the color being built in ShapeContext,
 * preferring colorOverride over color. A missing val returns before any lookup; with no color, the
 * parsed ratio is discarded.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Element 'sat' in Microsoft DrawingML.
 */
final class SaturationColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public SaturationColorHandler(ParseContext c) {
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

		// Parsed as DrawingMLSTPercentage, not the positive variant used by hueMod and alphaMod.
		float sat = DrawingMLSTPercentage.parse(attrs.getValue("val")).getRatio();

		if (msoColor != null) {
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();

			}

			// Appended after the group's existing operations, so modifiers keep document order.
			opGroup.add(ColorOperations.sat(sat));
			msoColor.setOperation(opGroup);
		}
	}
}
