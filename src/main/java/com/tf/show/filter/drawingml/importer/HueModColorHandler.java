/*
 * Appends a hue modulation, scaled by the val ratio, to the color being built in ShapeContext,
 * choosing colorOverride over color. A missing val returns at once, and with no color the parsed
 * ratio is dropped.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * Element 'hueMod' in DrawingML.
 */
final class HueModColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public HueModColorHandler(ParseContext c) {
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

		// The value is a positive percentage, passed as a fraction (50000 is 0.5) to the modulation.
		float ratio = DrawingMLSTPositivePercentage.parse(attrs.getValue("val")).getRatio();

		if (msoColor != null) {
			// The current operation group is reused when present; a new group is created only for
			// a color with no operations yet, and is stored back through setOperation.
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();
			}

			opGroup.add(ColorOperations.hueMod(ratio));
			msoColor.setOperation(opGroup);
		}
	}
}
