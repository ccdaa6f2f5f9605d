/*
 * Parses an a:sp3d element into one DrawingMLCTShape3D. start reads the z, extrusionH and contourW
 * coordinates and prstMaterial from the element's attributes. A bevelT or bevelB child is read by
 * the inner BevelHandler, which writes its DrawingMLCTBevel straight into the same shape3d object.
 * getObject returns that shared object, so a caller that reads it after the element ends sees the
 * bevels too; createHandler returns null for any other child.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * Reads a:sp3d (z, extrusion and contour sizes, material, top and bottom bevels) into a
 * DrawingMLCTShape3D.
 */
public class Sp3dTagHandler extends DrawingMLTagHandler {

    /**
     * One model object per handler, filled in place by start and by every BevelHandler created
     * under this element.
     */
    private final DrawingMLCTShape3D shape3d = new DrawingMLCTShape3D();

    public Sp3dTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // Each attribute value goes to parse as getValue returns it, which is null when the
        // attribute is absent.
        shape3d.setZ(DrawingMLSTCoordinate.parse(attributes.getValue("z")));
        shape3d.setExtrusionH(DrawingMLSTPositiveCoordinate.parse(attributes.getValue("extrusionH")));
        shape3d.setContourW(DrawingMLSTPositiveCoordinate.parse(attributes.getValue("contourW")));
        shape3d.setPrstMaterial(attributes.getValue("prstMaterial"));
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // One handler class serves both bevel tags; the slot is chosen later from localName.
        if ("bevelT".equals(localName) || "bevelB".equals(localName)) {
            return new BevelHandler(context);
        }
        return null;
    }

    /**
     * Returns the DrawingMLCTShape3D read.
     */
    @Override
    public Object getObject() {
        return shape3d;
    }

    /** a:bevelT and a:bevelB. */
    private final class BevelHandler extends DrawingMLTagHandler {

        /**
         * Inner rather than static so that start can write into the enclosing handler's shape3d.
         */
        BevelHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            DrawingMLCTBevel bevel = new DrawingMLCTBevel();
            bevel.w = DrawingMLSTPositiveCoordinate.parse(attributes.getValue("w"));
            bevel.h = DrawingMLSTPositiveCoordinate.parse(attributes.getValue("h"));
            bevel.prst = attributes.getValue("prst");
            // Only the name picks the slot, so a second bevelT or bevelB replaces the first.
            if ("bevelT".equals(localName)) {
                shape3d.setBevelT(bevel);
            } else {
                shape3d.setBevelB(bevel);
            }
        }
    }
}
