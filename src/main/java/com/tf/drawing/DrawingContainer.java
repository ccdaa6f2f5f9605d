package com.tf.drawing;

import java.awt.Color;
import java.util.function.IntFunction;

/**
 * The top-level shapes of a drawing (a sheet's drawing, a chart's user shapes), with the shape
 * factory and the shape ids of that drawing. Scheme colours resolve through the owner.
 */
public class DrawingContainer extends ShapeList implements ShapeContainer {

    private final ShapeContainer owner;

    private final IntFunction<IShape> shapeFactory;

    private long lastShapeId;

    /**
     * A container creating {@link AutoShape}s.
     *
     * @param owner what the drawing belongs to (a sheet, a chart host shape); may be null
     */
    public DrawingContainer(ShapeContainer owner) {
        // AutoShape's constructor taking the shape type serves as the factory.
        this(owner, AutoShape::new);
    }

    /**
     * @param owner what the drawing belongs to; may be null
     * @param shapeFactory makes a shape of the given OfficeArt type
     */
    public DrawingContainer(ShapeContainer owner, IntFunction<IShape> shapeFactory) {
        this.owner = owner;
        this.shapeFactory = shapeFactory;
    }

    /**
     * Creates a shape for this drawing without adding it. A top-level shape gets this container as
     * its container; a group member gets none (the caller sets the group). A shape read from an
     * Office Open XML part starts without fill and line, as DrawingML shapes do; a legacy shape
     * keeps the OfficeArt defaults (white fill, black line).
     *
     * @param shapeType the OfficeArt shape type
     * @param child true for a member of a group
     * @param openXml true for a shape read from DrawingML
     */
    public IShape createShape(int shapeType, boolean child, boolean openXml) {
        IShape shape = shapeFactory.apply(shapeType);
        // The type is set again after the factory, so the shape has the requested type whatever
        // the factory did with the argument.
        shape.setShapeType(shapeType);
        if (!child) {
            // A group member is left without a container; its isChild() stays false until the
            // caller sets the group.
            shape.setContainer(this);
        }
        if (openXml) {
            // FillFormat defaults to filled, so an explicit filled=false is needed for a DrawingML
            // shape to start with no fill.
            FillFormat fill = new FillFormat(false);
            fill.setFilled(false);
            shape.setFillFormat(fill);
            LineFormat line = new LineFormat(false);
            line.setVisible(false);
            shape.setLineFormat(line);
        }
        return shape;
    }

    /**
     * Allocates a shape id: 1, 2, 3...
     */
    public long nextShapeId() {
        // Pre-increment makes the first id 1, so 0 is never handed out; ids are not reused.
        return ++lastShapeId;
    }

    /**
     * @return this container, as a list
     */
    public ShapeList getShapeList() {
        return this;
    }

    public ShapeContainer getOwner() {
        return owner;
    }

    @Override
    public Color getSchemeColor(int index) {
        // Without an owner, every scheme colour resolves to null.
        return (owner == null) ? null : owner.getSchemeColor(index);
    }
}
