/*
 * On entering its tag, makes Last_Colume the registry's current element and stores a new, empty
 * TableStyleContext under it in the table style, so each occurrence starts from a fresh context.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class LastColumnStyleHandler extends ChildHandler {

	public LastColumnStyleHandler(String targetTag,
			ChildHandler parentChildHandler, ElementRegistry registry) {
		super(targetTag, parentChildHandler, registry);
	}

	@Override
	public final void startElement(Attributes attrs) {
		registry.setCurrentElement(TableStyleElement.Last_Colume);
		registry.tableStyle.putTableStyleContext(TableStyleElement.Last_Colume, new TableStyleContext());
	}

}
