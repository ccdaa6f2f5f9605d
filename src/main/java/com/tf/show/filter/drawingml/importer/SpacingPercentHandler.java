/*
 * Reads a text spacing percentage and stores it in the shape context's text attributes as line
 * spacing, space before or space after, chosen by the current tag.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

/**
 * {@link com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent}에 기술된 스페이스 데이터를 가져온다.
 */
final class SpacingPercentHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public SpacingPercentHandler (ParseContext context) {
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
			// Integer division scales the parsed value down and truncates it: 150000 gives 150,
			// and 1999 gives 1.
			int spacing = DrawingMLSTTextSpacingPercent.parse (val).value.value.intValue ();
			spacing /=  1000;
			
			String elem = currentTag();
			// Tags other than lnSpc, spcBef and spcAft leave the attributes untouched. The value
			// stays positive, whereas SpacingPointHandler stores negated values through the same
			// setters.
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
