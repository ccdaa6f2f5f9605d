/*
 * Maps the dash name in the val attribute onto a numeric dash style in the shape context's line
 * format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

final class LineDashHandler extends ElementHandler {
	public LineDashHandler(ParseContext context) {
		super(context, new String[0]);
	}

	@Override
	public void startElement(String name, Attributes attrs) {
		if (attrs.getValue("val") != null) {
			String dashType = attrs.getValue("val");
			LineFormat lineFormat = shapeContext().lineFormat;

			// The codes run from 0 for solid, through 1 to 4 for the sys variants, to 5 to 10 for
			// dot, dash, lgDash, dashDot, lgDashDot and lgDashDotDot. An unrecognised name or a
			// missing val leaves the current style untouched. lineFormat must already exist.
			if ("solid".equals(dashType)) {
				lineFormat.setDashStyle(0);
			} else if ("sysDash".equals(dashType)) {
				lineFormat.setDashStyle(1);
			} else if ("sysDot".equals(dashType)) {
				lineFormat.setDashStyle(2);
			} else if ("sysDashDot".equals(dashType)) {
				lineFormat.setDashStyle(3);
			} else if ("sysDashDotDot".equals(dashType)) {
				lineFormat.setDashStyle(4);
			} else if ("dot".equals(dashType)) {
				lineFormat.setDashStyle(5);
			} else if ("dash".equals(dashType)) {
				lineFormat.setDashStyle(6);
			} else if ("lgDash".equals(dashType)) {
				lineFormat.setDashStyle(7);
			} else if ("dashDot".equals(dashType)) {
				lineFormat.setDashStyle(8);
			} else if ("lgDashDot".equals(dashType)) {
				lineFormat.setDashStyle(9);
			} else if ("lgDashDotDot".equals(dashType)) {
				lineFormat.setDashStyle(10);
			}
		}
	}
}
