/*
 * Reads one tab stop's position and alignment and appends the stop to the shape context's item
 * list. That list must already exist, as TabListHandler creates it in its start.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.TabStop;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

/**
 * tab-list의 tab stop정보를 가져오는 핸들러.
 */
final class TabStopHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public TabStopHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// Without pos the stop sits at 0. With pos, the integer is converted through UnitConverter
		// before use.
		float pos = 0.0f;
		
		if (attrs.getValue ("pos") != null) {
			pos = UnitConverter.convert (Integer.parseInt (attrs.getValue ("pos")), 3, 2);
		}
		
		int alignValue = 0;
		
		String alignStr = attrs.getValue ("algn");
		if (alignStr != null) {
			if (alignStr != null) {
				// ctr maps to 1, r to 2 and dec to 3, while l or any unknown value maps to 0.
				if (alignStr.equals ("ctr")) {
					alignValue = 1;
				} else if (alignStr.equals ("l")) {
					alignValue = 0;
				} else if (alignStr.equals ("r")) {
					alignValue = 2;
				} else if (alignStr.equals ("dec")) {
					alignValue = 3;
				}
			}
		}
		
		TabStop newStop = new TabStop (pos, alignValue);  
		shapeContext().items.add (newStop);		
	}
}
