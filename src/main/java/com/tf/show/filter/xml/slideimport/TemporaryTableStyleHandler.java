/*
 * Decides whether a table style is read into a new TableStyle or left to a built-in template. A
 * style that is read is registered as temporary when commitTemporaryStyle is called. startElement
 * must run first, since commit uses the flag and id it sets.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.TableStyle;

import org.xml.sax.Attributes;

final class TemporaryTableStyleHandler extends ChildHandler
{
    /**
     * Style id from the last startElement that chose a temporary style; null before that.
     */
    private String styleIdValue;

    private boolean temporary;
    
    
    
    /**
     * Constructor.
     * 
     * @param n 	element name.
     * @param p		parent handler.
     * @param r		element map.
     */
    public TemporaryTableStyleHandler(String n, ChildHandler p, ElementRegistry r)
    {
        super(n, p, r);
        
        this.temporary = false;
    }
    
    @Override
    public final void commitTemporaryStyle() 
    {
        // Only styles flagged in startElement are registered; styles with a template are left to
        // the factory.
        if (this.temporary)
        {
            // Registers whatever registry.tableStyle holds at commit time, including contexts that
            // element handlers put into it after startElement.
            TableStyle tts = this.registry.tableStyle;
            this.registry.getTableStyleList().addTemporaryTableStyle(this.styleIdValue, tts);
        }
    }
    
    @Override
    public final void startElement(Attributes a)
    {
        String styleId = a.getValue("styleId");
        TableStyleIDList tsil = TableStyleIDList.getTableStyleID(styleId);
        // Example: an id that getTableStyleID does not know gives null, so the style becomes
        // temporary without any template lookup.
        if (tsil != null && TableStyleFactory.hasTemplate(this.getClass().getClassLoader(), tsil)) {
            this.temporary = false;
        }
        else {
            this.temporary = true;
            this.registry.tableStyle = new TableStyle();
            this.styleIdValue = styleId;
        }
        
        // The registry gets the same flag, so later handlers can see which path this style took.
        this.registry.setTemporaryStyle(this.temporary);
    }
}
