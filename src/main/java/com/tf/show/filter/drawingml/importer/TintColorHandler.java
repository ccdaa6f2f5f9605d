/*
 * Adds a tint operation with the val ratio to the color currently being built in ShapeContext,
 * taking colorOverride before color. Without val nothing is read; without a color, the ratio is
 * parsed and unused.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Element 'tint' in Microsoft DrawingML.
 */
final class TintColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public TintColorHandler(ParseContext c) {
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

		// The tint ratio comes from DrawingMLSTPercentage, like shade and sat.
		float tint = DrawingMLSTPercentage.parse(attrs.getValue("val")).getRatio();
		if (msoColor != null) {
			// Existing operations stay in the group ahead of the tint.
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();

			}

			opGroup.add(ColorOperations.tint(tint));
			msoColor.setOperation(opGroup);
		}
	}
}
