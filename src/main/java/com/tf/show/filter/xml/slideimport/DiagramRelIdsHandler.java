/*
 * Resolves a diagram reference's relationship ids (r:dm, r:lo, r:cs) against the current package
 * part into target paths. The paths sit in static fields shared by every instance and are read
 * through static getters. They keep their values until a later readRelIds call with r:dm
 * overwrites them.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.openxml.types.PackagePartUri;

import org.xml.sax.Attributes;

public final class DiagramRelIdsHandler extends TagHandler {

	private static String dataPath = null;
	private static String drawingPath = null;
	private static String layoutPath = null;
	private static String colorsPath = null;
	
	
	public static String getDataPath() {
		return dataPath;
	}

	
	public static String getDrawingPath() {
		return drawingPath;
	}

	
	public static String getLayoutPath() {
		return layoutPath;
	}


	public static String getColorsPath() {
		return colorsPath;
	}


	/**
	 * Constructs the handler with a supported importer.
	 * 
	 * @param importer
	 *            A supported importer.
	 */
	public DiagramRelIdsHandler(PptxShowImporter importer) {
		super(importer, null);
	}

	public final void readRelIds(Attributes atts) {
		String dmRel = atts.getValue("r:dm");
		// Without r:dm nothing changes, and the paths from the previous diagram remain.
		if (dmRel != null) {
			PackagePartUri partUri = super.importer.getHandler()
					.getCurrentPart();
			dataPath = partUri.getRelationship(atts
					.getValue("r:dm")).target.toString();
			layoutPath = partUri.getRelationship(atts
					.getValue("r:lo")).target.toString();

			// Every "data" in the path is replaced, so "../diagrams/data1.xml" becomes
			// "../diagrams/drawing1.xml".
			drawingPath = dataPath.replace("data", "drawing");
			colorsPath = partUri.getRelationship(atts
					.getValue("r:cs")).target.toString();
		}
	}
}
