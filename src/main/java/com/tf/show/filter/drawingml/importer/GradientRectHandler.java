/*
 * Reads the l, t, r and b percentages of a gradient's focus rectangle, and stores the converted
 * rectangle as the fill-to rect of the gradient held in the shape context.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConvertUtil;

import org.xml.sax.Attributes;

/**
 * gradient fill의 focus 위치를 가져오는 핸들러.
 */
final class GradientRectHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public GradientRectHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// A side whose attribute is missing keeps whatever default the new rectangle has. Parsing
		// happens before the gradient check, so a malformed value fails even when no gradient is
		// present.
		DrawingMLCTRelativeRect rect = new DrawingMLCTRelativeRect ();
		
		if (attrs.getValue ("l") != null) {
			rect.setLeft (DrawingMLSTPercentage.parse (attrs.getValue ("l")));
		}		
		if (attrs.getValue ("t") != null) {
			rect.setTop (DrawingMLSTPercentage.parse (attrs.getValue ("t")));
		}		
		if (attrs.getValue ("r") != null) {
			rect.setRight (DrawingMLSTPercentage.parse (attrs.getValue ("r")));
		}		
		if (attrs.getValue ("b") != null) {
			rect.setBottom (DrawingMLSTPercentage.parse (attrs.getValue ("b")));
		}

		GradientProperty gradient = shapeContext().gradient;
		// Without a gradient in the shape context, the rectangle is discarded.
		if (gradient != null) {
			gradient.setFillToRect (DrawingMLConvertUtil.toFillRect (rect));
		}
	}
}
