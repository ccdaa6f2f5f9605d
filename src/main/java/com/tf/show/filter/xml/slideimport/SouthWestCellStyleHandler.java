/*
 * When the table style's south-west cell element starts, this makes that cell the registry's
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
final class SouthWestCellStyleHandler extends ChildHandler {

	public SouthWestCellStyleHandler(String self, ChildHandler parentHandler, ElementRegistry elementRegistry) {
		super(self, parentHandler, elementRegistry);
	}

	@Override
    public final void startElement(Attributes atts) {
        registry.setCurrentElement(TableStyleElement.SouthWest_Cell);
        registry.tableStyle.putTableStyleContext(TableStyleElement.SouthWest_Cell, new TableStyleContext());
    }
}
