/*
 * Sets a shape's type from a preset geometry element and, when it closes, turns adjust guides into
 * the shape's numbered adjust values. startElement resolves the prst name, switches
 * custom-geometry types to 999 and hands over the shape context's coordinate space. endElement
 * reads whatever adjust guides the shape context holds at that point, converts them using the
 * shape's type and size, and clears them.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.ConstantValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShapeTypes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

final class PresetGeometryHandler extends ElementHandler {
    public PresetGeometryHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public void endElement(String name) {
        Collection<AdjustGuide> adjustValues = shapeContext().adjustValues;

        if (adjustValues != null) { // has AdjustValue
            IShape shape = shape();
            RectangularBounds shapeBounds = (RectangularBounds) shape.getBounds();
            // Without bounds, an empty RectangularBounds supplies the width and height passed to
            // the converter.
            if (shapeBounds == null) {
                shapeBounds = new RectangularBounds();
            }

            // Collect adj name -> constant value of the "val" formulas.
            Map<String, Integer> rawAdjustData = new HashMap<String, Integer>();
            for (AdjustGuide adj : adjustValues) {
                // Only val guides whose first argument is a constant are kept, so adj val 50000
                // becomes the entry adj mapped to 50000. Formula-based guides are skipped.
                if (adj.formula.type == DrawingMLFormula.Type.VAL) {
                    FormulaValue value = (FormulaValue) adj.formula.arguments.iterator().next();

                    if (value instanceof ConstantValue) {
                        ConstantValue v = (ConstantValue) value;
                        rawAdjustData.put(adj.name, (int) v.value);
                    }
                }
            }

            // Convert coordinate value to adjustment value.
            Integer[] convertedAdjValue = 
                AdjustValueConverter.convert(rawAdjustData, shape.getShapeType(), shapeBounds.getWidth(),
                										shapeBounds.getHeight());

            // The converter may return null, in which case no adjust value changes; otherwise
            // array position n becomes adjust value n.
            if (convertedAdjValue != null) {
                for (int adjNum = 0; adjNum < convertedAdjValue.length; adjNum++) {
                    shape.setAdjustValue(adjNum, convertedAdjValue[adjNum]);
                }
            }
        }
        shapeContext().adjustValues = null;// clean up
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        IShape shape = shape();

        int shapeType = 0;
        if (attrs.getValue("prst") != null) {
            String value = attrs.getValue("prst");
            // An absent prst leaves type 0.
            shapeType = PresetShapeTypes.getShapeType(value);
        }
        shape.setShapeType(shapeType);
        
        // Shape's AdjustValue setting
        if (PresetShapeTypes.isCustomGeometry(shapeType)) {
            int adjustvalue = PresetShapeTypes.getAdjustValue(shapeType);
            if (adjustvalue != -1) {
                shape.put(IShape.ADJUST_VALUE, adjustvalue);
            }
            shape.put(IShape.SHAPE_TYPE, 999);
            shapeType = 999;
        }
        // Coordinate Space has to be reset after it is handed to the shape.
        if (shapeType == 999
                || shapeType == 333
                || shapeType == 334) {
            shape.setCoordinateSpace(shapeContext().coordinateSpace);
        }
        // Cleared for every type, so a coordinate space not handed to this shape is discarded.
        shapeContext().coordinateSpace = null;// cleanup
    }
}
