/*
 * Reads the x and y attributes of an offset element into a point model, which the parent takes
 * through getObject when the element ends; group transforms use it for both off and chOff.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * Reads a:off or a:chOff (x, y in EMU) into a DrawingMLCTPoint2D.
 */
public class OffTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTPoint2D point = new DrawingMLCTPoint2D();

    public OffTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // Both coordinates are parsed when the element starts; nothing more is read after that.
        point.setX(DrawingMLSTCoordinate.parse(attributes.getValue("x")));
        point.setY(DrawingMLSTCoordinate.parse(attributes.getValue("y")));
    }

    @Override
    public Object getObject() {
        return point;
    }
}
