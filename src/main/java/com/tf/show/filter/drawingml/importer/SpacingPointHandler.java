/*
 * Reads a text spacing point value and stores a negated, scaled result as line spacing, space
 * before or space after, chosen by the current tag.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

/**
 * {@link com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint}에 기술된 스페이스 데이터를 가져온다.
 */
final class SpacingPointHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public SpacingPointHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		String val = attrs.getValue ("val");
		if (val != null) {
			SimpleAttributeSet attrSet = shapeContext().textAttributes;
			// The value is divided by 100, rounded half up, multiplied by 8 and negated. So 1200
			// gives -96, while 1250 gives 12.5, which rounds to 13 and yields -104.
			int spacing = -(Math.round (DrawingMLSTTextSpacingPoint.parse (val).value.intValue () /100f) * 8);
			String elem = currentTag();
			
			// Any other tag computes the value but stores nothing.
			if (elem.equals ("lnSpc")) {					
				TextAttributeUtil.setLineSpacing (attrSet, spacing);
			} else if (elem.equals ("spcBef")) {					
				TextAttributeUtil.setSpaceBefore (attrSet, spacing);
			} else if (elem.equals ("spcAft")) {					
				TextAttributeUtil.setSpaceAfter (attrSet, spacing);
			}			
		}
	}
}
