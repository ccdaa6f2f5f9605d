package com.tf.show.filter.drawingml.importer;

import org.xml.sax.Attributes;

/**
 * text element의 자식으로 등장하느 텍스트의 run인 text element를 가져오는 핸들러.
 */
final class TextRunHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public TextRunHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		String elem = currentTag();
		// fld starts a field run and r starts a plain run. Any other element starts no run.
		if (elem.equals ("r")) {
			shapeContext().textContext.beginText (false);
		} else if (elem.equals ("fld")) {	
			shapeContext().textContext.beginText (true);
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void end (String local) {
		// Only the field flag is reset at the end; the run itself stays open.
		shapeContext().textContext.inField = false;		
	}
}
