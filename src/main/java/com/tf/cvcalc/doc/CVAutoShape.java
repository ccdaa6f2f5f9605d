package com.tf.cvcalc.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;

/**
 * A shape on a sheet: an auto shape that also knows how it follows the cells it is anchored to.
 */
public class CVAutoShape extends AutoShape {

    /** Moves and resizes with the cells under it. */
    public static final int MOVE_AND_SIZE = 0;

    /** Moves with the cells but keeps its size. */
    public static final int MOVE_ONLY = 1;

    /** Keeps its place and size on the sheet. */
    public static final int ABSOLUTE = 2;

    /** OfficeArt shape type of a host control (a chart frame). */
    public static final int HOST_CONTROL_TYPE = 201;

    /**
     * The default matches the twoCellAnchor editAs "twoCell".
     */
    private int objectPosition = MOVE_AND_SIZE;

    /**
     * Locked and printable both start true.
     */
    private boolean locked = true;

    private boolean printable = true;

    /** Whether the shape is selected on its sheet. */
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @param shapeType the OfficeArt shape type
     */
    public CVAutoShape(int shapeType) {
        // The type is stored by AutoShape.
        super(shapeType);
    }

    /**
     * Makes the sheet shape for a type: a {@link CVHostControlShape} for a host control (201),
     * otherwise a CVAutoShape. Used as the shape factory of a sheet's drawing container.
     */
    public static IShape create(int shapeType) {
        // Only 201 gets a host; since CVHostControlShape passes 201 itself, the shape type is the
        // same either way.
        return (shapeType == HOST_CONTROL_TYPE) ? new CVHostControlShape() : new CVAutoShape(shapeType);
    }

    /**
     * @return {@link #MOVE_AND_SIZE}, {@link #MOVE_ONLY} or {@link #ABSOLUTE}
     */
    public int getObjectPosition() {
        return objectPosition;
    }

    /**
     * @param position {@link #MOVE_AND_SIZE}, {@link #MOVE_ONLY} or {@link #ABSOLUTE} (xdr
     *        twoCellAnchor editAs "twoCell", "oneCell", "absolute")
     */
    public void setObjectPosition(int position) {
        // No range check: any other value is stored as given.
        this.objectPosition = position;
    }

    /**
     * @return true if the shape is locked when the sheet is protected (the default)
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * @return true if the shape is printed with the sheet (the default)
     */
    public boolean isPrintable() {
        return printable;
    }

    public void setPrintable(boolean printable) {
        this.printable = printable;
    }
}
