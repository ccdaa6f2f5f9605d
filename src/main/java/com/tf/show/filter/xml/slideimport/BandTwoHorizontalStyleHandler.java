package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * Makes the second banded row part the current part of the table style.
 */
final class BandTwoHorizontalStyleHandler extends ChildHandler
{

    /**
     * Constructor.
     * 
     * @param n 	element name.
     * @param p		parent handler.
     * @param r		element map.
     */
    public BandTwoHorizontalStyleHandler(String n, ChildHandler p,
            ElementRegistry r) {
        super(n, p, r);
    }

    @Override
    public final void startElement(Attributes a)
    {
        this.registry.setCurrentElement(TableStyleElement.Band_2_Horizontal);
        // Needs registry.tableStyle to exist already; an earlier context for this part is replaced.
        this.registry.tableStyle.putTableStyleContext(TableStyleElement.Band_2_Horizontal,
                new TableStyleContext());
    }
}
