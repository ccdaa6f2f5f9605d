package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;

import java.awt.Color;

/**
 * An {@link MSOColor} read from DrawingML: the base colour (RGB, scheme, system, or the phClr
 * placeholder as {@link MSOColor#TYPE_UNDEFINED}) plus the colour transforms written under it
 * (tint, shade, lumMod, ...), applied in order whenever the colour is resolved.
 */
public class DrawingMLMSOColor extends MSOColor {

    /**
     * Never null: setOperation substitutes an empty group, and copies get their own group, so one
     * colour's operations never reach another.
     */
    private GroupColorOperation operations = new GroupColorOperation();

    /** A placeholder colour (phClr) without operations. */
    public DrawingMLMSOColor() {
        super();
    }

    /** An RGB colour; the alpha of {@code color} is not kept. */
    public DrawingMLMSOColor(Color color) {
        super(color);
    }

    /** An RGB colour from 0xRRGGBB. */
    public DrawingMLMSOColor(int rgb) {
        super(rgb);
    }

    public DrawingMLMSOColor(int type, int value) {
        super(type, value);
    }

    /**
     * Copies another colour; the operations of a DrawingMLMSOColor are copied too.
     */
    public DrawingMLMSOColor(MSOColor other) {
        super(other);
        if (other instanceof DrawingMLMSOColor) {
            // Copied, not shared, so later additions to the copy leave the original unchanged.
            operations = ((DrawingMLMSOColor) other).operations.copy();
        }
    }

    @Override
    public DrawingMLMSOColor copy() {
        return new DrawingMLMSOColor(this);
    }

    /**
     * @return the operations applied to the base colour, in order; never null (live object)
     */
    public GroupColorOperation getOperations() {
        // Changes made through the returned group take effect on this colour.
        return operations;
    }

    /**
     * Replaces the operations with a copy of {@code operation}; null clears them.
     */
    public void setOperation(GroupColorOperation operation) {
        this.operations = (operation == null) ? new GroupColorOperation() : operation.copy();
    }

    /**
     * Appends a copy of each operation of {@code group} after the current ones; null adds nothing.
     */
    public void addOperations(GroupColorOperation group) {
        if (group == null) {
            return;
        }
        for (IColorOperation op : group.getOperations()) {
            // Each operation is cloned, so this colour and the group share no operation objects.
            operations.add(op.cloneOperation());
        }
    }

    /**
     * Appends one operation (a group counts as one step); null adds nothing.
     */
    public void addOperation(IColorOperation operation) {
        if (operation != null) {
            // Stored as given, not cloned; later changes to that object change this colour.
            operations.add(operation);
        }
    }

    /** True for the phClr placeholder, which a style reference colour replaces. */
    public boolean isPlaceholder() {
        return type == TYPE_UNDEFINED;
    }

    /**
     * Fills a placeholder: a placeholder gives a copy of {@code base} with the base's operations
     * followed by this colour's; any other colour gives a copy of itself.
     *
     * @param base the colour the placeholder stands for; null leaves a copy of this colour
     */
    public DrawingMLMSOColor resolve(DrawingMLMSOColor base) {
        if (!isPlaceholder() || base == null) {
            return copy();
        }
        // Base operations come first, then this placeholder's. E.g. a base with lumMod and a
        // placeholder with shade applies lumMod, then shade.
        DrawingMLMSOColor result = new DrawingMLMSOColor(base);
        result.addOperations(operations);
        return result;
    }

    /**
     * The resolved colour for a shape, operations applied (same as {@link #toColor(IShape)}).
     *
     * @param shape the shape using the colour, or null to resolve without a container
     * @return the colour, or null for a placeholder or an unknown scheme index
     */
    public Color getColor(IShape shape) {
        return toColor(shape);
    }

    @Override
    protected Color applyOperations(Color base) {
        // With no operations the base colour is returned unchanged.
        if (operations.isEmpty()) {
            return base;
        }
        return operations.apply(base);
    }

    @Override
    public String toString() {
        return super.toString() + (operations.isEmpty() ? "" : " " + operations.getOperations());
    }
}
