/*
 * Builds an auto shape from an sp element. The start event creates the shape and records whether
 * it uses the background fill, along with its model id. The end event applies that fill, finishes
 * the shape and clears the per-shape state.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the sp shape
 */
final class ShapeHandler extends TagHandler {

    /**
     * Carries the useBgFill attribute from the start event to the end event of the same shape.
     */
    private boolean useBgFill = false;
    
    /**
     * Constructor
     * 
     * @param importer PptxShowImporter
     */
    ShapeHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sp"});
    }

    
    @Override
    public final void startElement(String name, Attributes atts) {
        // Creates the shape before its attributes are read.
        super.importer.createShape(1);
        
        String bgFill = atts.getValue("useBgFill");
        if (bgFill != null) {
            // An unparsable value falls back to false, so the flag stays unset.
            if (AttributeParser.parseBoolean(bgFill, Boolean.FALSE)) {
                // BackgroundFill
                useBgFill = true;
            }
        }
        
        String layout = atts.getValue("modelId");
        if(layout != null){
        	super.importer.currentLayout = layout;
        }
    }

    
    @Override
    public final void endElement(String name) {
        if(useBgFill){
            FillFormat fillFormat = new FillFormat();
            MSOColor bgColor = new MSOColor(0);
            bgColor.type = 8;            
            
            // The fill is built from fill type 9 and a color of type 8 instead of being read from
            // the element.
            fillFormat.setFillType(9);
            fillFormat.setColor(bgColor);
            
            super.importer.getCurrentShape().setFillFormat(fillFormat);
            // Reset so a following shape does not inherit the flag.
            useBgFill = false;
        }
        // The shape is finished only after any background fill has been set on it, and its state
        // is cleared after that.
        super.importer.finishAutoShape();
        super.importer.clearShapeState();
        
        // Reset so that a following shape without a modelId attribute does not keep this value.
        super.importer.currentLayout = null;
    }
}
