/*
 * Builds a shape 3D format from the element's attributes at start. At end, it attaches the format
 * then held in the shape context to the shape or to the text body properties, and clears that
 * field.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

/**
 * 쉐입의 3D형식을 나타나는 핸들러.
 */
final class Shape3DFormatHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public Shape3DFormatHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// The numeric attributes are parsed as longs, while prstMaterial is kept as its raw
		// string.
		Shape3DFormat s3d = new Shape3DFormat (); 
		if (attrs.getValue ("z") != null) {
			s3d.setZ (Long.parseLong (attrs.getValue ("z")));
		}
		if (attrs.getValue ("extrusionH") != null) {
			s3d.setExtrusionHeight (Long.parseLong (attrs.getValue ("extrusionH")));
		}
		if (attrs.getValue ("contourW") != null) {
			s3d.setContourWidth (Long.parseLong (attrs.getValue ("contourW")));
		}
		if (attrs.getValue ("prstMaterial") != null) {
			s3d.setMaterial (attrs.getValue ("prstMaterial"));
		}
		
		shapeContext().shape3D = s3d;		
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void end (String local) {
		String elem = currentTag();
		Shape3DFormat shape3D = shapeContext().shape3D;
		
		// When the current tag is spPr the format goes to the shape, and when it is bodyPr it goes
		// to the text body. Any other tag attaches nothing.
		if (elem.equals ("spPr")) {
			shape().setShape3DFormat (shape3D);
		} else if (elem.equals ("bodyPr")) {
			TextFormat tFormat = shapeContext().textFormat;
			TextBodyProperties tProps;				
			// Existing body properties are reused so that their other settings survive.
			if (tFormat.isDefined (TextFormat.BODY_PROPERTIES)) {
				tProps = tFormat.getTextBodyProperties ();
			} else {
				tProps = new TextBodyProperties ();
				tFormat.setTextBodyProperties (tProps);
			}
			tProps.setShape3DFormat (shape3D);
		}
		
		shapeContext().shape3D = null;		
	}
}
