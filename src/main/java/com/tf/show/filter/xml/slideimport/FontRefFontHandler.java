/*
 * Accepts its element only when the direct parent handler is named fontRef and otherwise calls
 * skip(); no attributes are read.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Handler that accepts its element only inside "fontRef".
 */
final class FontRefFontHandler extends ChildHandler
{
    public FontRefFontHandler(String name, ChildHandler par, ElementRegistry elFac)
    {
        super(name, par, elFac);
    }
    
    @Override
    public final void startElement(Attributes atts)
    {
        if (!parent.name.equals("fontRef")) {
            skip();
        }
    }
}
