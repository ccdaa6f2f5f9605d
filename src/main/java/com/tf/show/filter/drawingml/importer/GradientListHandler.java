/*
 * Starts a fresh, empty color stop list on the current gradient when gsLst opens;
 * GradientStopHandler only appends stops when this list exists, so gsLst must open before its
 * stops.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.gradientmodel.GradientProperty;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Element 'gsLst' in DrawingML.
 */
final class GradientListHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            ParseContext
	 */
	public GradientListHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		ShapeContext ctx = shapeContext();

		GradientProperty gp = ctx.gradient;

		if (gp != null) {
			gp.setColorElements(new ArrayList());
		}
	}
}
