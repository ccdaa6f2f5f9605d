/*
 * On entering its tag, makes Last_Row the registry's current element and stores a new, empty
 * TableStyleContext under it in the table style, so each occurrence starts from a fresh context.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class LastRowStyleHandler extends ChildHandler {

	public LastRowStyleHandler(String targetTag,
			ChildHandler parentChildHandler, ElementRegistry registry) {
		super(targetTag, parentChildHandler, registry);
	}

	@Override
	public final void startElement(Attributes attrs) {
		registry.setCurrentElement(TableStyleElement.Last_Row);
		registry.tableStyle.putTableStyleContext(TableStyleElement.Last_Row, new TableStyleContext());
	}

}
