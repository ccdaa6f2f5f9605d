/*
 * Converts an hsl element into an RGB DrawingMLMSOColor and stores it in ShapeContext, where the
 * modifier handlers then find it.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * Element 'hsl' in Microsoft DrawingML.
 */
final class HslColorHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public HslColorHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		// hsl
		DrawingMLCTHslColor hslColor = new DrawingMLCTHslColor();
		if (attrs.getValue("hue") != null) {
			hslColor.hue = DrawingMLSTPositiveFixedAngle.parse(attrs.getValue("hue"));
		}

		if (attrs.getValue("sat") != null) {
			hslColor.sat = (DrawingMLSTPercentage.parse(attrs.getValue("sat")));
		}

		if (attrs.getValue("lum") != null) {
			hslColor.lum = (DrawingMLSTPercentage.parse(attrs.getValue("lum")));
		}

		// HslConverter gets the hue as its normalized value and saturation and luminance as
		// ratios; its three floats feed the float constructor of java.awt.Color, which needs each
		// between 0 and 1.
		float[] rgb = com.tf.common.awt.HslConverter.hslToRgb(hslColor.hue.getNormalizedValue(),
				hslColor.sat.getRatio(), hslColor.lum.getRatio());
		DrawingMLMSOColor msoColor = new DrawingMLMSOColor(new Color(rgb[0], rgb[1], rgb[2]));

		ShapeContext sc = shapeContext();
		String cn = currentTag();

		// Under a duotone tag the first color goes to color and a second one to colorOverride, so
		// both duotone colors survive and later modifiers target the second; anywhere else, color
		// is simply replaced.
		if (sc.color == null || !cn.equals("duotone")) {
			sc.color = msoColor;

		} else {
			sc.colorOverride = msoColor;
		}
	}
}
