package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyle;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * TagHandler for "seCell" element.
 */
final class SouthEastCellHandler extends ChildHandler {
    /**
     * 
     * @param name	the name of element 
     * @param cur	parent handler
     * @param childEls handler registry of child nodes
     */
	public SouthEastCellHandler(String name, ChildHandler cur, ElementRegistry childEls) {
        super(name, cur, childEls);
    }

	/**
	 * Makes the south-east cell the current element and gives it a fresh context, replacing any
	 * earlier one.
	 */
	@Override
	public final void startElement(Attributes n) {
		registry.setCurrentElement(TableStyleElement.SouthEast_Cell);
		
		TableStyle tableStyle = registry.tableStyle;
		TableStyleContext context = new TableStyleContext();
		
		tableStyle.putTableStyleContext(TableStyleElement.SouthEast_Cell, context);
	}
}
