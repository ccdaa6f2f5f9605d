package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * Light rig and direction of a 3-D scene in Microsoft DrawingML.
 */
final class Scene3DHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public Scene3DHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		ShapeContext context = shapeContext();

		// Assumes the scene format exists; a missing one throws here.
		Scene3DFormat bevel = context.scene3D;

		// Absent attributes leave the existing light settings unchanged.
		if (attrs.getValue("rig") != null) {
			bevel.setLightRig(attrs.getValue("rig"));
		}

		if (attrs.getValue("dir") != null) {
			bevel.setLightDirection(attrs.getValue("dir"));
		}
	}
}
