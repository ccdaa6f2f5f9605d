package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * Makes the whole table part the current part of the table style.
 */
final class WholeTableStyleHandler extends ChildHandler
{

    /**
     * Constructor.
     * 
     * @param n 	element name.
     * @param p		parent handler.
     * @param r		element map.
     */
    public WholeTableStyleHandler(String n, ChildHandler p, ElementRegistry r) {
        super(n, p, r);
    }

    @Override
    public final void startElement(Attributes a)
    {
        this.registry.setCurrentElement(TableStyleElement.Whole_Table);
        // Needs registry.tableStyle to exist already; an earlier whole table context is replaced.
        this.registry.tableStyle.putTableStyleContext(TableStyleElement.Whole_Table,
                new TableStyleContext());
    }
}
