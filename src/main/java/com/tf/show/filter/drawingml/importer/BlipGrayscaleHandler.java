/*
 * Appends a grayscale operation to the color being built in ShapeContext, preferring colorOverride
 * over color; the element carries no attributes and is ignored when neither color is set.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

/**
 * Element 'grayscl' in Microsoft DrawingML.
 */
final class BlipGrayscaleHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public BlipGrayscaleHandler(ParseContext c) {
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
			// The existing group is extended rather than replaced, so modifiers read earlier on
			// the same color stay in front of the grayscale step.
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();

			}

			opGroup.add(ColorOperations.gray());
			msoColor.setOperation(opGroup);
		}
	}
}
