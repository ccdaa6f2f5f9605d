/*
 * Builds tile fill settings from the element's attributes and installs them on the shape context's
 * fill format, also setting that format's fill type to 2.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Define tile information for tile fill with this element.
 */
final class TileInfoHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public TileInfoHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// sx and sy are parsed as percentages and tx and ty as coordinates. flip and algn stay raw
		// strings, and any missing attribute leaves its field at the default.
		DrawingMLCTTileInfoProperties props = new DrawingMLCTTileInfoProperties ();
		if (attrs.getValue ("sx") != null) {
			props.sx = DrawingMLSTPercentage.parse (attrs.getValue ("sx"));
		}
		if (attrs.getValue ("sy") != null) {
			props.sy = DrawingMLSTPercentage.parse (attrs.getValue ("sy"));
		}
		if (attrs.getValue ("tx") != null) {
			props.tx = DrawingMLSTCoordinate.parse (attrs.getValue ("tx"));
		}
		if (attrs.getValue ("ty") != null) {
			props.ty = DrawingMLSTCoordinate.parse (attrs.getValue ("ty"));
		}
		if (attrs.getValue ("flip") != null) {
			props.flip = attrs.getValue ("flip");
		}
		if (attrs.getValue ("algn") != null) {
			props.algn = attrs.getValue ("algn");
		}
		
		// fillFormat is used without a null check, so it must exist before this element starts.
		// The fill type is set even when no attribute was present.
		FillFormat fillFormat = shapeContext().fillFormat;
		fillFormat.setFillType (2);
		fillFormat.setTileInfo (props);
	}
}
