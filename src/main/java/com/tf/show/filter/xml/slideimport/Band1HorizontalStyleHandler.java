/*
 * When the table style's first horizontal band element starts, this makes that band the registry's
 * current element and stores a new, empty style context for it, so that later child elements fill
 * that context.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the table style
 */
final class Band1HorizontalStyleHandler extends ChildHandler {

	public Band1HorizontalStyleHandler(String self, ChildHandler parentHandler, ElementRegistry elementRegistry) {
		super(self, parentHandler, elementRegistry);
	}

	@Override
    public final void startElement(Attributes atts) {
        registry.setCurrentElement(TableStyleElement.Band_1_Horizontal);
        registry.tableStyle.putTableStyleContext(TableStyleElement.Band_1_Horizontal, new TableStyleContext());
    }
}
