/*
 * Appends an inversion operation to the color being built in ShapeContext; the element has no
 * attributes, colorOverride wins over color, and nothing happens when both are null.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

/**
 * Element 'inv' in Microsoft DrawingML.
 */
final class InverseColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public InverseColorHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		ShapeContext ctx = shapeContext();

		DrawingMLMSOColor msoColor = null;
		if (ctx.colorOverride != null) {
			msoColor = ctx.colorOverride;
		} else {
			msoColor = ctx.color;
		}

		if (msoColor != null) {
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();
			}

			opGroup.add(ColorOperations.inv());
			// setOperation writes the group back, which matters when the group was newly created
			// above and not yet attached to the color.
			msoColor.setOperation(opGroup);
		}
	}
}
