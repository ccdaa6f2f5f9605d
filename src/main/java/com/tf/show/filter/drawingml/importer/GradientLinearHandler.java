/*
 * Copies the angle and scaled flag of a lin element onto the gradient held in ShapeContext; an
 * absent attribute leaves the gradient's existing value untouched.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * Element 'lin' in DrawingML.
 */
final class GradientLinearHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            ParseContext
	 */
	public GradientLinearHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		ShapeContext ctx = shapeContext();

		GradientProperty gp = ctx.gradient;
		if (attrs.getValue("ang") != null) {
			// The ang value is converted to degrees through DrawingMLSTPositiveFixedAngle before
			// it is stored.
			gp.angle = (DrawingMLSTPositiveFixedAngle.parse(attrs.getValue("ang")).getDegrees());
		}

		if (attrs.getValue("scaled") != null) {
			gp.setScaled((parseBoolean(attrs.getValue("scaled"))));
		}
	}
}
