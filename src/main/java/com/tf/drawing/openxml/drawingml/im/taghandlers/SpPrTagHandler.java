/*
 * Turns an spPr element into one ShapePropertiesContext. createHandler picks a handler for each
 * known child, trying fills first through FillTagHandler.create and then xfrm, geometry, line,
 * effects, 3-D and extensions. notifyElementEnd copies each finished child's result into
 * shapeContext as that child ends. The transform is converted from EMUs to points, and a blip
 * fill's relationship id becomes the picture's image index. Geometry writes shapeType directly:
 * custGeom while its handler is created, prstGeom in the geometry handler's start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShapeTypes;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureInfo;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapePropertiesContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Reads shape properties (spPr): transform, preset geometry, fill, outline, effects and 3-D
 * into {@link #shapeContext}. The transform gives bounds in points, the rotation in degrees.
 */
public class SpPrTagHandler extends DrawingMLTagHandler {

    /**
     * For example, 914400 EMU become 72 points; the division is in float, so 6350 EMU give 0.5
     * points.
     */
    private static final float EMU_PER_POINT = 12700f;

    /** The properties read. */
    public ShapePropertiesContext shapeContext = new ShapePropertiesContext();

    public SpPrTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Any name that FillTagHandler.create recognises is taken here and never reaches the
        // branches below.
        FillTagHandler fill = FillTagHandler.create(localName, context);
        if (fill != null) {
            return fill;
        }
        if ("xfrm".equals(localName)) {
            return newTransformHandler();
        } else if ("prstGeom".equals(localName)) {
            return new PresetGeometryHandler(context);
        } else if ("custGeom".equals(localName)) {
            // a free-form geometry is kept as a shape without a preset
            shapeContext.shapeType = Integer.valueOf(0);
            // The subtree is read past, so shapeType 0 is all a custom geometry leaves; a later
            // prstGeom that yields an accepted type would overwrite it.
            return new SkipTagHandler(context);
        } else if ("ln".equals(localName)) {
            return new LnTagHandler(context);
        } else if ("effectLst".equals(localName)) {
            return new EffectListTagHandler(context);
        } else if ("effectDag".equals(localName)) {
            return new EffectDagTagHandler(context);
        } else if ("scene3d".equals(localName)) {
            return new Scene3dTagHandler(context);
        } else if ("sp3d".equals(localName)) {
            return new Sp3dTagHandler(context);
        } else if ("extLst".equals(localName)) {
            return new ExtLstTagHandler(context);
        }
        // Any other child gets no handler and adds nothing to shapeContext.
        return null;
    }

    /**
     * Returns the handler of the xfrm child; a group's properties read a group transform.
     */
    protected DrawingMLTagHandler newTransformHandler() {
        // The result reaches applyTransform only if the returned handler is an XfrmTagHandler,
        // because notifyElementEnd tests for that class before casting its object.
        return new XfrmTagHandler(context);
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // A blip fill is a FillTagHandler too, so it takes this branch and sets both fillContext
        // and, when its id is readable, pictureInfo.
        if (child instanceof FillTagHandler) {
            FillTagHandler fill = (FillTagHandler) child;
            shapeContext.fillContext = fill.fillContext;
            if (fill instanceof BlipFillTagHandler) {
                // For example, embed id "rId5" gives image index 5; an id not of the rIdN form
                // leaves any earlier pictureInfo in place.
                Integer number = relationshipNumber(((BlipFillTagHandler) fill).blipContext.embedId);
                if (number != null) {
                    PictureInfo info = new PictureInfo();
                    info.imageIndex = number;
                    shapeContext.pictureInfo = info;
                }
            }
        } else if (child instanceof XfrmTagHandler) {
            applyTransform((DrawingMLCTTransform2D) child.getObject());
        } else if (child instanceof LnTagHandler) {
            shapeContext.lineContext = ((LnTagHandler) child).lineContext;
        } else if (child instanceof EffectListTagHandler) {
            EffectListTagHandler effects = (EffectListTagHandler) child;
            // An effect list without a shadow leaves any shadowContext set earlier untouched.
            if (effects.shadowContext != null && effects.shadowContext.shadow != null) {
                shapeContext.shadowContext = effects.shadowContext;
            }
        } else if (child instanceof Sp3dTagHandler) {
            shapeContext.shape3D = (DrawingMLCTShape3D) child.getObject();
        }
    }

    /**
     * Rotation is set only when present, and the flips are copied as given. Bounds are set only
     * when off x and y and ext cx and cy are all present; otherwise the earlier bounds stay. For
     * example, off (1270000, 0) and ext (2540000, 1270000) give bounds 100, 0, 200 and 100 points,
     * passed in the order x, y, cx, cy.
     */
    private void applyTransform(DrawingMLCTTransform2D xfrm) {
        if (xfrm.getRot() != null) {
            shapeContext.rotation = Double.valueOf(xfrm.getRot().getDegrees());
        }
        shapeContext.flipH = xfrm.getFlipH();
        shapeContext.flipV = xfrm.getFlipV();
        DrawingMLCTPoint2D off = xfrm.getOff();
        DrawingMLCTPositiveSize2D ext = xfrm.getExt();
        if (off != null && ext != null && off.getX() != null && off.getY() != null
                && ext.getCx() != null && ext.getCy() != null) {
            shapeContext.bounds = new FloatRectangularBounds(
                    off.getX().value.longValue() / EMU_PER_POINT,
                    off.getY().value.longValue() / EMU_PER_POINT,
                    ext.getCx().value.longValue() / EMU_PER_POINT,
                    ext.getCy().value.longValue() / EMU_PER_POINT);
        }
    }

    /**
     * Returns the number of a relationship id of the form "rIdN", or null.
     */
    static Integer relationshipNumber(String relId) {
        // For example, "rId12" gives 12; null, "img3", "rId" and "rIdx" give null, the last two
        // because toInteger cannot parse the rest.
        if (relId == null || !relId.startsWith("rId")) {
            return null;
        }
        return TagHandlerUtil.toInteger(relId.substring(3));
    }

    /** a:prstGeom: the preset geometry sets the shape type. */
    private final class PresetGeometryHandler extends DrawingMLTagHandler {

        /**
         * Inner rather than static so that start can write the enclosing handler's shapeContext.
         */
        PresetGeometryHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            // the adjust values (avLst) are not kept
            return new SkipTagHandler(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            int type = PresetShapeTypes.getShapeType(attributes.getValue("prst"));
            // A type of 0 or less, or one that PresetShapeTypes marks as custom geometry, leaves
            // shapeType as it was.
            if (type > 0 && !PresetShapeTypes.isCustomGeometry(type)) {
                shapeContext.shapeType = Integer.valueOf(type);
            }
        }
    }
}
