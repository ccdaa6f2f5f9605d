/*
 * Copies the cNvPr id and hidden flag onto the shape the importer is building. When no shape state
 * exists, the element is ignored.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class ShapeNonVisualHandler extends TagHandler {

    ShapeNonVisualHandler(PptxShowImporter importer) {
        super(importer, new String[] {"cNvPr"});
    }

    @Override
    public final void endElement(String uri) {
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        ShapeProps shapeState = super.importer.getShapeState();
        if(shapeState != null) {
            String id = attrs.getValue("id");
            if(id != null) {
                // The id is stored both in the shape state and on the shape; a non-numeric id
                // makes Integer.valueOf throw NumberFormatException.
                shapeState.shapeId = Integer.valueOf(id);
                shapeState.shape.setShapeID(shapeState.shapeId);
            }
            
            String hidden = attrs.getValue("hidden");
            if (hidden != null) {
                // Only 1, or true in any letter case, hides the shape; other values never make a
                // hidden shape visible again.
                if(hidden.equals("1") || hidden.equalsIgnoreCase("true")) {
                    shapeState.shape.setHidden(true);
                }
            }
        }
    }
}
