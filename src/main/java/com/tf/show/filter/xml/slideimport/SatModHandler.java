package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * TagHandler for "satMod" element.
 */
final class SatModHandler extends ChildHandler
{
    /**
     * 
     * @param name	the name of element 
     * @param cur	parent handler
     * @param childEls handler registry of child nodes
     */
    public SatModHandler(String name, ChildHandler cur, ElementRegistry childEls)
    {
        super(name, cur, childEls);
    }

    /**
     * Accepts the value only for fill/solidFill/satMod or fill/satMod; everything else is skipped.
     */
    @Override
    public final void startElement(Attributes n)
    {
        // The value is in thousandths of a percent; 50000 gives 0.5. A missing "val" throws.
        float val = Float.valueOf(n.getValue("val")) / 100000.0F;
        String pN = parent.parent.name;
        
        if (pN.equals("solidFill")) {
            if (parent.parent.parent.name.equals("fill")) {
                registry.getCurrentContext().satMod = val;                
            } else {
            	skip();
            }
        } else  if (pN.equals("fill")) {
            registry.getCurrentContext().satMod = val;
        } else {
        	skip();
        }
        
    }
}
