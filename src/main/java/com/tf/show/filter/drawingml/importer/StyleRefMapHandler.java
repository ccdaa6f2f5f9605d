package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * 쉐입의 스타일 참조 선언을 나타내는 핸들러 (Fill, Line, Effect, Font 참조를 포함한다).
 */
final class StyleRefMapHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public StyleRefMapHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// A fresh map is started for each style block, and StyleRefHandler fills it.
		shapeContext().properties = new HashMap <StyleType, StyleRef> (); 
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void end (String local) {		
		// The cast assumes the current shape is a ShowAutoShape.
		ShowAutoShape shape = (ShowAutoShape)shape();
		Map <StyleType, StyleRef> properties = shapeContext().properties;
		Set <StyleType> keys = properties.keySet ();
		// A map key holds one entry per style type, so if a type appears twice only the last
		// reference is added.
		for (StyleType type : keys) {
			shape.addStyleRef (type, properties.get (type));
		}
		
		// Cleared so references cannot leak into the next shape.
		shapeContext().properties = null;
	}
}
