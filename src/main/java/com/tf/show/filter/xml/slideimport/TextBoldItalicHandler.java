/*
 * Sets bold and italic on the registry's current text attributes from the b and i attributes; only
 * the exact value on turns a style on.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

final class TextBoldItalicHandler extends ChildHandler
{

    /**
     * Constructor.
     * 
     * @param n 	element name.
     * @param p		parent handler.
     * @param r		element map.
     */
    public TextBoldItalicHandler(String n, ChildHandler p, ElementRegistry r)
    {
        super(n, p, r);
    }
    
    @Override
    public final void startElement(Attributes a)
    {
        String bVal = a.getValue("b");
        String iVal = a.getValue("i");
        
        // Any other value, or a missing attribute, leaves the current setting unchanged rather
        // than clearing it.
        if (bVal != null && bVal.equals("on"))
            TextAttributeUtil.setBold(this.registry.getTextAttributes(), true);
        if (iVal != null && iVal.equals("on"))
            TextAttributeUtil.setItalic(this.registry.getTextAttributes(), true);
    }
}
