/*
 * Reads the amt of an alphaModFix element and applies it as the opacity of the fill format held in
 * ShapeContext; when no fill format is set, the value is parsed and dropped.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * Element 'alphaModFix' in DrawingML.
 */
final class AlphaModulateFixedHandler extends ElementHandler {
	/**
	 * Constrcutor
	 * 
	 * @param c
	 */
	public AlphaModulateFixedHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String name, Attributes attrs) {
		DrawingMLCTAlphaModulateFixedEffect am = new DrawingMLCTAlphaModulateFixedEffect();

		if (attrs.getValue("amt") != null) {
			am.amt = DrawingMLSTPositivePercentage.parse(attrs.getValue("amt"));
		} else {
			// A missing amt defaults to 100000, which on the percentage scale is a ratio of 1.0,
			// full opacity.
			am.amt = DrawingMLSTPositivePercentage.parse("100000");
		}

		ShapeContext context = shapeContext();
		FillFormat fillFormat = context.fillFormat;
		if (fillFormat != null) {
			fillFormat.setOpacity(am.amt.getRatio());
		}
	}
}
