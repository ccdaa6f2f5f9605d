package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Reads a fill tint value in thousandths of a percent.
 */
final class FillTintHandler  extends ChildHandler
{

    
    /**
     * Constructor.
     * 
     * @param n 	element name.
     * @param p		parent handler.
     * @param r		element map.
     */
    public FillTintHandler(String n, ChildHandler p, ElementRegistry r)
    {
        super(n, p, r);
    }
    
    @Override
    public final void startElement(Attributes a)
    {
        // Tints under a line or a line reference are skipped here.
        String parentName = this.parent.parent.name;
        if (parentName.equals("ln") || parentName.equals("lnRef"))
            return;
        
        parentName = this.parent.parent.parent.name;
        if (parentName.equals("fill")) {
            String tint = a.getValue("val");
            
            // this loses accuracy because of floating point error.
            this.registry.getCurrentContext().setBackgroundTint(Float.valueOf(tint) / 100000);
        
        } else {
            this.ignore();
        }
            
    }
    
}
