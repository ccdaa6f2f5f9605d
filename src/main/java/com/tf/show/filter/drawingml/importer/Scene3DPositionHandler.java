/*
 * Copies the x, y and z attributes, parsed as longs, onto the matching coordinates of the shape
 * context's scene 3D format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * camera position 나타내는 핸들러. 좌표는 EMU 값이다.
 */
final class Scene3DPositionHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public Scene3DPositionHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// scene3D is used without a null check. An omitted attribute leaves its coordinate
		// unchanged, and non-integer text throws NumberFormatException.
		Scene3DFormat s3f = shapeContext().scene3D;
		
		if (attrs.getValue ("x") != null) {
			s3f.setX (Long.parseLong (attrs.getValue ("x")));
		}
		if (attrs.getValue ("y") != null) {
			s3f.setY (Long.parseLong (attrs.getValue ("y")));
		}
		if (attrs.getValue ("z") != null) {
			s3f.setZ (Long.parseLong (attrs.getValue ("z")));
		}
	}
}
