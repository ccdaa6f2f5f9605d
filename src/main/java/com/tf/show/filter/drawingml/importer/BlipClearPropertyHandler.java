/*
 * Marks the current blip format as color-changed and drops any stored COLOR_CHANGE_KEY entry;
 * nothing happens when ShapeContext holds no blip format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;

import org.xml.sax.Attributes;

/**
 * Element "clrChange" of blip in DrawingML.
 */
final class BlipClearPropertyHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public BlipClearPropertyHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		ShapeContext context = shapeContext();

		BlipFormat blipFormat = context.blipFormat;

		if (blipFormat != null) {
			// The flag is set whether or not a COLOR_CHANGE_KEY entry existed.
			blipFormat.setColorChanged(true);
			blipFormat.remove(BlipFormat.COLOR_CHANGE_KEY);
		}
	}
}
