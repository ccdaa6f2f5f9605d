package com.tf.cvchart.doc.rec;

/**
 * 3-D view of a chart (BIFF Chart3d): rotation, elevation, perspective and depth settings.
 */
public class View3DFormat implements Cloneable {

    /** Flag: perspective projection. */
    public static final short FLAG_PERSPECTIVE = 0x01;
    /** Flag: clustered 3-D columns. */
    public static final short FLAG_CLUSTER = 0x02;
    /** Flag: the height is chosen automatically. */
    public static final short FLAG_AUTO_HEIGHT = 0x04;
    /** Flag: the chart is not a pie. */
    public static final short FLAG_NOT_PIE = 0x10;
    /** Flag: walls and floor are drawn 2-D (right-angle axes). */
    public static final short FLAG_WALLS_2D = 0x20;

    /** The file's rotX (elevation) in degrees. */
    public short rotationX;
    /** The file's rotY (rotation around the vertical axis) in degrees. */
    public short rotationY;
    /**
     * The remaining values are stored as given without range checks.
     */
    public short perspective;
    public short heightPercent = 100;
    public short depthPercent = 100;
    public short gapDepth = 150;
    public short offsetX;
    public short offsetY;
    public double distance;
    public short flags;

    /**
     * Tests only the bits set in flags, which defaults to 0.
     */
    public boolean isAutoHeight() {
        return (flags & FLAG_AUTO_HEIGHT) != 0;
    }

    public boolean isPerspective() {
        return (flags & FLAG_PERSPECTIVE) != 0;
    }

    /**
     * All fields are primitive, so the shallow copy is complete.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
