/*
 * Turns an adjust-point element into a FormulaPoint and appends it to the shape context's
 * textRects collection. The x and y attributes are each optional and are parsed as adjust
 * coordinates before being converted to formula values.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.FormulaPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import java.util.Collection;

import org.xml.sax.Attributes;

final class AdjPointHandler extends ElementHandler {

    public AdjPointHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        Collection textRects = shapeContext().textRects;

        DrawingMLCTAdjPoint2D oxmlAdjPointVal = new DrawingMLCTAdjPoint2D();
        // Each coordinate is set only when its attribute is present; an absent one keeps whatever
        // the new DrawingMLCTAdjPoint2D already holds.
        if (attrs.getValue("x") != null) {
            oxmlAdjPointVal.setX(DrawingMLSTAdjCoordinate.parse(attrs.getValue("x")));
        }
        if (attrs.getValue("y") != null) {
            oxmlAdjPointVal.setY(DrawingMLSTAdjCoordinate.parse(attrs.getValue("y")));
        }

        FormulaPoint tfPoint = new FormulaPoint(FormulaValue.valueOf(oxmlAdjPointVal.getX()),
            FormulaValue.valueOf(oxmlAdjPointVal.getY()));
        textRects.add(tfPoint);
    }

}
