/*
 * Appends an inverse-gamma operation to the color being built in ShapeContext; colorOverride is
 * used when set, otherwise color, and the element is ignored when both are null.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

/**
 * Element 'invGamma' in Microsoft DrawingML.
 */
final class GrayInverseColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public GrayInverseColorHandler(ParseContext c) {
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
			// Adding to the color's current group keeps the order in which modifier elements
			// appear under the color.
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();

			}

			opGroup.add(ColorOperations.invGamma());
			msoColor.setOperation(opGroup);
		}
	}
}
