/*
 * Builds an arcTo segment from the optional wR, hR, stAng and swAng attributes, wraps it in a path
 * choice, and appends it to a path held in the shape context.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class PathArcToHandler extends ElementHandler {
    public PathArcToHandler(ParseContext context) {
        super(context, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes atts) {
        final DrawingMLCTPath2DArcTo arc = new DrawingMLCTPath2DArcTo();
        // Radii are parsed as adjustable coordinates and angles as adjustable angles. Any
        // attribute that is absent is simply not set on the arc.
        if (atts.getValue("wR") != null) {
            arc.setWidthRadius(DrawingMLSTAdjCoordinate.parse(atts.getValue("wR")));
        }
        if (atts.getValue("hR") != null) {
            arc.setHeightRadius(DrawingMLSTAdjCoordinate.parse(atts.getValue("hR")));
        }
        if (atts.getValue("stAng") != null) {
            arc.setStartAngle(DrawingMLSTAdjAngle.parse(atts.getValue("stAng")));
        }
        if (atts.getValue("swAng") != null) {
            arc.setSwingAngle(DrawingMLSTAdjAngle.parse(atts.getValue("swAng")));
        }
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.setArcTo(arc);
        // the arc is appended to the last path of the list
        DrawingMLCTPath2D path2d = null;
        // The loop walks the whole list only to keep its final element. At least one path must
        // therefore already be in pathList when an arcTo starts.
        for (Iterator iter = shapeContext().pathList.iterator(); iter.hasNext();) {
            path2d = (DrawingMLCTPath2D) iter.next();
        }
        path2d.addChoice(choice);
    }
    
}
