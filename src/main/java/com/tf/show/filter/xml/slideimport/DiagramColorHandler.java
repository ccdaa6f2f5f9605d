/*
 * Collects, for each diagram style label, the scheme color names found under its text fill color
 * list, and passes each one to the importer together with the label's name. The two fields carry
 * the open label and the text fill state from one element event to the next.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the diagram style label colors 
 */
final class DiagramColorHandler extends TagHandler {

    DiagramColorHandler(PptxShowImporter importer) {
        super(importer, new String[0]);
    }
    
    boolean textFillActive = false;
    String currentStyleName = null;
    
    @Override
    public final void startElement(String name, Attributes atts) {
        if (name.equalsIgnoreCase("styleLbl")) {
            currentStyleName = atts.getValue("name");            
        } else if(name.equalsIgnoreCase("txFillClrLst") && currentStyleName != null){
            textFillActive = true;            
        } else if(name.equalsIgnoreCase("schemeClr") && textFillActive && currentStyleName != null){
            String textRef = atts.getValue("val");
            if (textRef != null) {
                super.importer.putTextRelation(currentStyleName, textRef);
            }
        }

    }
    
        
    @Override
    public final void endElement(String name) {
        // Ending a label clears both fields, so the colors of the next label are not recorded
        // under this one.
        if (name.equalsIgnoreCase("styleLbl")) {
            currentStyleName = null;
            textFillActive = false;
        }
    }
}
