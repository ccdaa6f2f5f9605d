package com.tf.show.filter.drawingml.importer;

import org.xml.sax.Attributes;

/**
 * shape의 autofit을 나타내는 핸들러.
 */
final class AutoFitHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public AutoFitHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		// Any element handled here sets autofit to mode 2, whatever its attributes.
		shapeContext().textFormat.setAutoFit (2);
	}
}
