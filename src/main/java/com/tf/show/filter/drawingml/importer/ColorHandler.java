/*
 * Reads a hex val attribute into a colour on the shape context, and sends a second colour inside a
 * duotone to colorOverride.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.awt.Color;

import org.xml.sax.Attributes;

final class ColorHandler extends ElementHandler {
	public ColorHandler(ParseContext context) {
		super(context, new String[0]);
	}

	@Override
	public void startElement(String name, Attributes attrs) {
		String currentTag;
		
		if (attrs.getValue("val") != null) {
			currentTag = currentTag();
			
			String hexValue = attrs.getValue("val");
			DrawingMLMSOColor msoColorColor = new DrawingMLMSOColor(new Color(
					DrawingMLSTHexBinary3.parse(hexValue).value));
			ShapeContext context = shapeContext();
			// For a duotone with two colour children, the first finds color null and sets it, and
			// the second finds it set and goes to colorOverride. Outside a duotone, each colour
			// replaces the last one.
			if (context.color == null || !currentTag.equals("duotone")) {
				context.color = msoColorColor;
			} else {
				context.colorOverride = msoColorColor;
			}
		}
	}
}
