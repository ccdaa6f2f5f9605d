/*
 * Parses an l, t, r, b percentage rectangle, converts it to ratio bounds and installs it as the
 * crop bounds of the shape context's picture format.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConvertUtil;

import org.xml.sax.Attributes;

/**
 * the stretch 된 이미지의 클립을 나타내는 핸들러.
 */
final class RelativeRectHandler extends ElementHandler {
	/**
	 * RelativeRectHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public RelativeRectHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// An absent attribute leaves the matching side at the new rectangle's default, so a bare
		// element still sets crop bounds.
		DrawingMLCTRelativeRect drawingRect = new DrawingMLCTRelativeRect ();
		if (attrs.getValue ("l") != null) {
			drawingRect.setLeft (DrawingMLSTPercentage.parse (attrs.getValue ("l")));
		}
		if (attrs.getValue ("t") != null) {
			drawingRect.setTop (DrawingMLSTPercentage.parse (attrs.getValue ("t")));
		}
		if (attrs.getValue ("r") != null) {
			drawingRect.setRight (DrawingMLSTPercentage.parse (attrs.getValue ("r")));
		}
		if (attrs.getValue ("b") != null) {
			drawingRect.setBottom (DrawingMLSTPercentage.parse (attrs.getValue ("b")));
		}

		// blipFormat is dereferenced without a check, so it must already exist in the shape
		// context when this element starts.
		shapeContext().blipFormat.setCropBounds (DrawingMLConvertUtil.toRatioBounds (drawingRect));		
	}
}
