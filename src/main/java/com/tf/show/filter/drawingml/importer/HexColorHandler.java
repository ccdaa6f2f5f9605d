/*
 * Turns a hex val attribute into a color and stores it in the shape context, with a duotone rule
 * that keeps the first color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import org.xml.sax.Attributes;

/**
 * hex code로 표현된 색을 나타내는 핸들러.
 */
final class HexColorHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public HexColorHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		if (attrs.getValue ("val") != null) {		
			int rgb = DrawingMLSTHexBinary3.parse (
					attrs.getValue ("val")).getColor ().getRGB ();
			
			// R과 B 바이트의 위치를 서로 바꾼다.
			rgb = ((rgb & 0xFF0000) >> 0x10) | (rgb & 0xFF00) | ((rgb & 0xFF) << 0x10);
			
			DrawingMLMSOColor dummyColor = new DrawingMLMSOColor (rgb);	
			
			ShapeContext sContext = shapeContext();
			String elem = currentTag();
			// Inside duotone, the first color stays in color and a later one goes to
			// colorOverride. Everywhere else, the new color replaces color.
			if (sContext.color != null && elem.equals ("duotone")) {
				sContext.colorOverride = dummyColor;
			} else {
				sContext.color = dummyColor;
			}
		}
	}
}
