package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;

/**
 * A shape's properties read from spPr (or an effect list): geometry preset, transform, fill, line,
 * shadow, picture and 3-D. Null fields leave the shape alone.
 */
public class ShapePropertiesContext {

    /** From xfrm: a FloatRectangularBounds in points. */
    public IBounds bounds;
    /** From xfrm rot, in degrees. */
    public Double rotation;
    public Boolean flipH;
    public Boolean flipV;
    /** From prstGeom, an OfficeArt shape type. */
    public Integer shapeType;
    public FillFormatContext fillContext;
    public LineFormatContext lineContext;
    public ShadowFormatContext shadowContext;
    public PictureInfo pictureInfo;
    /** From sp3d; stored on the shape as the {@link IShape#SP3D} property. */
    public DrawingMLCTShape3D shape3D;

    /**
     * Puts the properties on the shape; fill and line are applied to the shape's formats (new ones
     * when those are constant).
     */
    public void applyTo(AutoShape shape) {
        if (shapeType != null) {
            shape.setShapeType(shapeType.intValue());
        }
        if (bounds != null) {
            shape.setBounds(bounds);
        }
        if (rotation != null) {
            shape.setRotation(rotation.doubleValue());
        }
        if (flipH != null) {
            shape.setFlipH(flipH.booleanValue());
        }
        if (flipV != null) {
            shape.setFlipV(flipV.booleanValue());
        }
        if (fillContext != null) {
            FillFormat fill = shape.getFillFormat();
            // A constant fill is not changed in place. The new FillFormat starts from its own
            // defaults, not from the values of the constant one.
            if (fill == null || fill.isConstant()) {
                fill = new FillFormat();
            }
            fillContext.applyTo(fill);
            shape.setFillFormat(fill);
        }
        if (lineContext != null) {
            LineFormat line = shape.getLineFormat();
            // The same rule as for the fill: a constant line is replaced by a new one, never
            // edited.
            if (line == null || line.isConstant()) {
                line = new LineFormat();
            }
            lineContext.applyTo(line);
            shape.setLineFormat(line);
        }
        if (shadowContext != null) {
            // The shadow takes the same replace-if-constant path inside ShadowFormatContext.
            shadowContext.applyTo(shape);
        }
        if (shape3D != null) {
            shape.put(IShape.SP3D, shape3D);
        }
    }
}
