/*
 * Records a style reference. Start parses idx, and end stores that index together with the
 * context's current color and alpha in the shape context's properties map, under the type that
 * matches the element name.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * 쉐입의 특정 스타일 참조를 나타내는 핸들러 (Fill, Line, Effect, Font 참조를 포함한다).
 */
final class StyleRefHandler extends ElementHandler {
	Integer refIndex = null;
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public StyleRefHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {		
		if (attrs.getValue ("idx") != null) {
			// fontRef indexes go through the font collection index parser, and every other ref
			// expects a plain integer.
			if (local.equals ("fontRef")) {
				refIndex = DrawingMLSTFontCollectionIndex.parse (
						attrs.getValue ("idx")).getIndex ();				
			} else {
				refIndex = Integer.parseInt (attrs.getValue ("idx"));
			}
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void end (String local) {
		// Without an index, no entry is written and the context color is left in place.
		if (refIndex == null) {
			return;
		}
		
		StyleRef styleRef = new StyleRef ();
		styleRef.refIdx = refIndex;		
	
		DrawingMLMSOColor color = shapeContext().color;
		if (color == null) {
			color = new DrawingMLMSOColor ();			
		}		
		styleRef.color = color;
		styleRef.alpha = shapeContext().consumeAlpha ();
		
		HashMap <StyleType, StyleRef> properties = shapeContext().properties;			

		// An unrecognised element name builds the entry but stores nothing, and the color is still
		// cleared below.
		if (local.equals ("lnRef")) {
			properties.put (StyleType.LINE, styleRef);
		} else if (local.equals ("fillRef")) {
			properties.put (StyleType.FILL, styleRef);
		} else if (local.equals ("effectRef")) {
			properties.put (StyleType.EFFECT, styleRef);		
		} else if (local.equals ("fontRef")) {
			properties.put (StyleType.FONT_REF, styleRef);		 
		}
		
		// Clearing keeps this color from leaking into the next reference.
		shapeContext().color = null;		
	}
}
