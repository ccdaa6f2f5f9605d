package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * TagHandler for "tint" element.
 */
final class BackgroundTintHandler extends ChildHandler
{
    /**
     * 
     * @param name	the name of element 
     * @param cur	parent handler
     * @param childEls handler registry of child nodes
     */
    
    public BackgroundTintHandler(String name, ChildHandler cur, ElementRegistry childEls)
    {
        super(name, cur, childEls);
    }

        /**
         * Stores the tint on the cell background, scaled like satMod: 25000 gives 0.25.
         */
        @Override
        public final void startElement(Attributes n)
        {
    		// A missing "val" throws here before any nesting check.
    		Float g = Float.valueOf(n.getValue("val")) / 100000.0F;
    		String pN = parent.parent.name;
            
            if (pN.equals("solidFill")) {
                if (parent.parent.parent.name.equals("fill")) {
                    registry.getCurrentContext().setBackgroundTint(g);
                } else {
                	skip();
                }
            } else  if (pN.equals("fill")) {
                registry.getCurrentContext().setBackgroundTint(g);
            } else {
            	skip();
            }
        }
}
