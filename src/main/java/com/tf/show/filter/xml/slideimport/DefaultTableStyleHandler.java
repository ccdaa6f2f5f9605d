/*
 * Reads the def attribute of the table style list element. When it names a known table style ID,
 * that ID becomes the list's default.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.factory.TableStyleIDList;

import org.xml.sax.Attributes;

final class DefaultTableStyleHandler extends ChildHandler 
{

    /**
     * Constructor.
     * 
     * @param n 	element name.
     * @param p		parent handler.
     * @param r		element map.
     */
    public DefaultTableStyleHandler(String n, ChildHandler p, ElementRegistry r)
    {
        super(n, p, r);
    }
    
    @Override
    public final void startElement(Attributes a)
    {
        String styleId = a.getValue("def");
        TableStyleIDList tsil = TableStyleIDList.getTableStyleID(styleId);
        // An unknown or missing ID gives null and leaves any earlier default in place.
        if (tsil != null) {
            this.registry.getTableStyleList().defaultTableStyleID = tsil;
        }
    }
    
}
