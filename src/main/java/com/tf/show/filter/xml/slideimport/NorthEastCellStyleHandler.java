/*
 * On entering its tag, makes NorthEast_Cell the registry's current element and stores a new, empty
 * TableStyleContext under it in the table style, so each occurrence starts from a fresh context.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class NorthEastCellStyleHandler extends ChildHandler {

	public NorthEastCellStyleHandler(String targetTag,
			ChildHandler parentChildHandler, ElementRegistry registry) {
		super(targetTag, parentChildHandler, registry);
	}

	@Override
	public final void startElement(Attributes attrs) {
		registry.setCurrentElement(TableStyleElement.NorthEast_Cell);
		registry.tableStyle.putTableStyleContext(TableStyleElement.NorthEast_Cell, new TableStyleContext());
	}

}
