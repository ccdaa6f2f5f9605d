/*
 * Appends a hue offset to the color being built in ShapeContext, using colorOverride when set and
 * color otherwise; the element is ignored when val is missing or no color exists.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * Element 'hueOff' in Microsoft DrawingML Spec.
 */
final class HueOffsetColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public HueOffsetColorHandler(ParseContext c) {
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

		// val is parsed as a DrawingML angle and narrowed to float degrees, the unit passed to
		// hueOff.
		float hueOff = (float) DrawingMLSTAngle.parse(attrs.getValue("val")).getDegrees();

		if (msoColor != null) {
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();

			}

			// Appended after the operations already in the group, keeping document order.
			opGroup.add(ColorOperations.hueOff(hueOff));
			msoColor.setOperation(opGroup);
		}
	}
}
