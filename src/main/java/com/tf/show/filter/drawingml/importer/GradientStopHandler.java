/*
 * Builds one gradient stop: startElement records the pos ratio, child color handlers fill
 * ShapeContext.color, and endElement appends a copy of that color with its pending operations, at
 * the recorded position, to the gradient's stop list.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * Element 'gradStop' in DrawingML.
 */
final class GradientStopHandler extends ElementHandler {

	/**
	 * Starts at 0 and is only overwritten when pos is present, so a stop without pos keeps the
	 * previous value held by this instance.
	 */
	float position = 0f;

	/**
	 * Constructor
	 * 
	 * @param c
	 *            ParseContext
	 */
	public GradientStopHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void endElement(String localName) {
		ShapeContext ctx = shapeContext();

		DrawingMLMSOColor msoColor = ctx.color;

		if (msoColor != null) {
			GradientProperty gp = ctx.gradient;
			List gradColor = gp.getColorElements();

			if (gradColor != null) {
				GroupColorOperation msoOperation = ctx.colorOperation;

				gradColor.add(new GradientColorElement(ShapeContext.copyColorWithOperation(msoColor, msoOperation), //
						position));

				ctx.colorOperation = null;
			}
		}

		// Cleared even when no stop was added, so the next stop does not inherit this color.
		ctx.color = null;
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		String pos = attrs.getValue("pos");

		if (pos != null) {
			position = DrawingMLSTPercentage.parse(attrs.getValue("pos")).getRatio();
		}
	}
}
