/*
 * Turns an alphaMod element into an alpha modulation on the color being built in the shared
 * ShapeContext. The target is colorOverride when set, else color, so a color handler must have
 * stored one before this child element starts; with neither, the element is ignored.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * Element 'alphaMod' in Microsoft DrawingML.
 */
final class AlphaModColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public AlphaModColorHandler(ParseContext c) {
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

		float alphaMod = DrawingMLSTPositivePercentage.parse(attrs.getValue("val")).getRatio();

		if (msoColor != null) {
			// Reuses the color's existing operation group, so earlier modifiers are kept and this
			// one runs after them.
			GroupColorOperation opGroup = msoColor.getOperations();
			if (opGroup == null) {
				opGroup = new GroupColorOperation();
			}

			opGroup.add(ColorOperations.alphaMod(alphaMod));
			msoColor.setOperation(opGroup);
		}
	}
}
