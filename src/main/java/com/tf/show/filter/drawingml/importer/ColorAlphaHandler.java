/*
 * Applies an alpha operation, parsed from the element's val attribute, to whichever color the
 * shape context is currently building.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * 색의 알파 값을 나타내는 핸들러.
 */
final class ColorAlphaHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public ColorAlphaHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		if (attrs.getValue ("val") != null) {			
			DrawingMLSTPositiveFixedPercentage posFixedPercentage =
				DrawingMLSTPositiveFixedPercentage.parse (attrs.getValue ("val"));			
			
			// The override wins when it is present. So after a duotone second color, the alpha
			// lands on that color rather than on the first one.
			DrawingMLMSOColor lastColor;
			if (shapeContext().colorOverride != null) {
				lastColor = shapeContext().colorOverride;
			} else {
				lastColor = shapeContext().color;
			}
			
			// With no color in the context, the parsed alpha is dropped.
			if (lastColor != null) {
				GroupColorOperation ops = lastColor.getOperations();
				// A color without operations gets a new group so the alpha can be appended. An
				// existing group keeps its earlier operations ahead of this one.
				if (ops == null) {
					ops = new GroupColorOperation ();
				}
				
				ops.add (ColorOperations.alpha (posFixedPercentage.getRatio ()));
				lastColor.setOperation(ops);
			}
		}
	}
}
