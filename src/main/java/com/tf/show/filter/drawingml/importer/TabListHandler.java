package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextAttributeUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * tap list 내에 특정 문단을 위한 tab stop를 기술하는 핸들러.
 */
final class TabListHandler extends ElementHandler {
	/**
	 * ElementHandler 개체를 구성한다.
	 *
	 * @param ctx Parse Context
	 */
	public TabListHandler (ParseContext ctx) {
		super (ctx, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {		
		// A fresh list for each tab list, so stops from other paragraphs do not mix in.
		shapeContext().items = new ArrayList <TabStop> ();		
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void end (String local) {
		ArrayList <TabStop> list = shapeContext().items;
		// If the element held no stops, an empty tab set is still stored.
		TabSet tabSet = new TabSet (list);
		TextAttributeUtil.setTabSet (shapeContext().textAttributes, tabSet);
	}
}
