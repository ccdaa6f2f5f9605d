/*
 * Builds a color from an srgbClr val hex string and stores it in the shape context, following the
 * same duotone rule as HexColorHandler.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLColorUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * 색을 "srgbClr attribute"을 통해서 정의되는 경우를 나타내는 핸들러
 */
final class SrgbColorHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public SrgbColorHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		if (attrs.getValue ("val") != null) {	
			String hex =  attrs.getValue ("val");
			// The parsed int goes straight into java.awt.Color, which keeps only the low 24 bits
			// and makes the color opaque. No byte swap is applied here.
			DrawingMLMSOColor dummyColor = new DrawingMLMSOColor ( new MSOColor (new Color (DrawingMLColorUtil.parseRgb (hex))));
			
			ShapeContext sContext = shapeContext();
			String elem = currentTag();
			// A second color inside duotone becomes colorOverride, leaving the first color in
			// color.
			if (sContext.color != null && elem.equals ("duotone")) {
				sContext.colorOverride = dummyColor;
			} else {
				sContext.color = dummyColor;
			}
		}
	}
}
