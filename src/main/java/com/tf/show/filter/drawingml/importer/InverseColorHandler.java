package com.tf.show.filter.drawingml.importer;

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
		ShapeContext ctx = (ShapeContext) getShapeContext();

		DrawingMLMSOColor msoColor = null;
		// An inverse applies to the override color when present, else the base color.
		if (ctx.colorOverride != null) {
			msoColor = ctx.colorOverride;
		} else {
			msoColor = ctx.color;
		}

		// Without a current color the element is ignored.
		if (msoColor != null) {
			GroupColorOperation opGroup = (GroupColorOperation) msoColor.getColorOperation();
			if (opGroup == null) {
				// New group on first use; later modifiers append in document order.
				opGroup = new GroupColorOperation();
			}

			opGroup.addOperation(com.tf.drawing.color.operations.ColorOperationFactory.createInverse());
			msoColor.setColorOperation(opGroup);
		}
	}
}
