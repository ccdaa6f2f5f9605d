/*
 * Parses each of the dx, dy and dz attributes as a long and passes it to the depth setter of the
 * shape context's scene 3D format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * scene 3D의 깊이 값을 나타내는 핸들러.
 */
final class Scene3DDepthHandler extends ElementHandler {
	/**
	 * Scene3DDepthHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public Scene3DDepthHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// scene3D must be non-null before this runs. A value that is not a plain integer makes
		// Long.parseLong throw NumberFormatException.
		Scene3DFormat s3f = shapeContext().scene3D;
		
		if (attrs.getValue ("dx") != null) {
			s3f.setDepth (Long.parseLong (attrs.getValue ("dx")));
		}
		if (attrs.getValue ("dy") != null) {
			s3f.setDepth (Long.parseLong (attrs.getValue ("dy")));
		}
		if (attrs.getValue ("dz") != null) {
			s3f.setDepth (Long.parseLong (attrs.getValue ("dz")));
		}
	}
}
