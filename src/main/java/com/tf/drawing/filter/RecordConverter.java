package com.tf.drawing.filter;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.DrawingUtils;
import com.thinkfree.io.DocumentSession;

import java.awt.Rectangle;

/**
 * Turns OfficeArt shape records into shapes of a host document. {@link DrawingFilter} walks the
 * records and calls back; subclasses make the host's shapes and read its client records.
 */
public abstract class RecordConverter {

    /** The drawing group (DggContainer) of the document, or null. */
    protected MContainer drawingGroup;

    /**
     * Needed before getBlipEntry, which returns null while it is unset.
     */
    public void setDrawingGroup(MContainer dggContainer) {
        this.drawingGroup = dggContainer;
    }

    /** The session of the document the shapes are read for, or null. */
    public DocumentSession getDocumentSession() {
        // Null unless a subclass overrides it.
        return null;
    }

    /** The BLIP store entry of a 1-based picture id (pib), or null. */
    public MsofbtBSE getBlipEntry(int pib) {
        // 0xF001 is the BLIP store container of the drawing group.
        MContainer store = drawingGroup == null ? null : (MContainer) drawingGroup.findChild(0xF001);
        if (store == null || pib < 1) {
            return null;
        }
        MRecord[] entries = store.getChildren();
        // pib is 1-based: pib 1 is entries[0]; a pib past the entries, or an entry that is not a
        // BSE, gives null.
        return pib <= entries.length && entries[pib - 1] instanceof MsofbtBSE ? (MsofbtBSE) entries[pib - 1] : null;
    }

    /** A new shape for an spContainer, or null to skip it. */
    public abstract IShape createShapeInstance(MContainer spContainer);

    /** A new group for the first spContainer of an spgrContainer. */
    public GroupShape createGroupShapeInstance(MContainer spContainer) {
        // A plain GroupShape unless a subclass overrides it.
        return new GroupShape();
    }

    /**
     * Applies a client (host) anchor; child anchors are applied by {@link DrawingFilter}, save one read
     * without its group's space, which comes here.
     */
    public abstract void convertAnchor(MsofbtAnchor anchor, IShape shape);

    /** Reads the host's client records (client data, client text box) of a converted shape. */
    public void convertData(MContainer spContainer, IShape shape) {
    }

    /** The coordinate space a group's children are anchored in (its Spgr rectangle). */
    public IBounds createBounds(MsofbtSpgr spgr, IShape group) {
        // Float bounds, so convertChildBounds accepts this space.
        return new FloatRectangularBounds(spgr.getRectangle());
    }

    /**
     * Applies secondary or tertiary options as {@link #convertOpt} does. An OOXML form of the shape
     * there (the metroBlob, 937) marks the shape a group's options describe as standing for the
     * group ({@link IShape#TALKING_GROUP}).
     */
    public void convertExOpt(MsofbtExOPT ext, IShape shape) {
        // The ordinary properties are applied first, as for a primary table.
        convertOpt(ext, shape);
        // Only the presence of the metroBlob counts; its data is not read here.
        if (ext.getComplex(937) != null) {
            shape.setBooleanProperty(IShape.TALKING_GROUP, true);
        }
    }

    /**
     * Places a group's child whose bounds are a rectangle in the group's coordinate space
     * {@code space}: they become ratios of that space. A child already placed by ratios keeps them;
     * the group's own bounds are not needed for ratios.
     */
    public void convertChildBounds(IShape child, IBounds space, IBounds groupBounds) {
        // Only a rectangular child in a float rectangle space is converted; any other child (e.g.
        // one already holding ChildBounds) is left as it is.
        if (!(child.getBounds() instanceof RectangularBounds) || !(space instanceof FloatRectangularBounds)) {
            return;
        }
        FloatRectangularBounds s = (FloatRectangularBounds) space;
        // Ratios need a positive width and height; otherwise the child keeps its rectangle.
        if (s.getFloatWidth() > 0 && s.getFloatHeight() > 0) {
            Rectangle r = ((RectangularBounds) child.getBounds()).toRectangle();
            child.setBounds(new ChildBounds(DrawingUtils.toChildRect(s.getFloatRect(), r)));
        }
    }

    /** Adds a top-level shape to the drawing. */
    public abstract void addShape(ShapeContainer target, IShape shape);

    public void convertSp(MsofbtSp sp, IShape shape) {
        shape.setShapeID(sp.getShapeId());
        // A group keeps its shape type; only other shapes take the type from the record instance.
        if (!sp.isGroup()) {
            shape.setShapeType(sp.getShapeType());
        }
        shape.setFlipH(sp.isFlipH());
        shape.setFlipV(sp.isFlipV());
    }

    /** Applies the common shape properties: rotation, fill, line, visibility. */
    public void convertOpt(MsofbtOPT opt, IShape shape) {
        if (opt.has(0x0004)) {
            // Rotation is 16.16 fixed point: 5898240 / 65536 = 90.0.
            shape.setRotation(opt.get(0x0004, 0) / 65536.0);
        }
        if (opt.has(0x0181)) {
            shape.getFillFormat().setColor(toColor(opt.get(0x0181, 0)));
        }
        if (opt.has(0x0183)) {
            shape.getFillFormat().setBackColor(toColor(opt.get(0x0183, 0)));
        }
        // Null when the use bit of the fill group is clear, so the shape's fill flag stays as it
        // is.
        Boolean filled = opt.getFlag(0x01BF, 4);
        if (filled != null) {
            shape.getFillFormat().setFilled(filled);
        }
        if (opt.has(0x01C0)) {
            shape.getLineFormat().setColor(toColor(opt.get(0x01C0, 0)));
        }
        if (opt.has(0x01CB)) {
            // 12700 EMUs to a point: 25400 gives 2.0.
            shape.getLineFormat().setWidth(opt.get(0x01CB, 9525) / 12700.0);
        }
        Boolean line = opt.getFlag(0x01FF, 3);
        if (line != null) {
            shape.getLineFormat().setVisible(line);
        }
        // Null leaves the shape's hidden state unchanged.
        Boolean hidden = opt.getFlag(0x03BF, 1);
        if (hidden != null) {
            shape.setHidden(hidden);
        }
    }

    /** An OfficeArt colour (0x00BBGGRR, flags in the high byte) as a model colour. */
    public static MSOColor toColor(int c) {
        // With bit 27 set, the low byte is a scheme colour index.
        if ((c & 0x08000000) != 0) {
            return new MSOColor(MSOColor.TYPE_SCHEME, c & 0xFF);
        }
        // Red and blue change places and the high flag byte is dropped: 0x000000FF (red) gives
        // 0xFF0000.
        return new MSOColor((c & 0xFF) << 16 | (c & 0xFF00) | (c >> 16) & 0xFF);
    }
}
