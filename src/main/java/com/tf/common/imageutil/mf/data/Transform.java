package com.tf.common.imageutil.mf.data;

/**
 * A world transform in the metafile XFORM layout, for row vectors:
 * x' = m11*x + m21*y + dx and y' = m12*x + m22*y + dy.
 */
public class Transform {
    public float m11;
    public float m12;
    public float m21;
    public float m22;
    public float dx;
    public float dy;

    /**
     * Arguments come in field order. For example, m11 2, m22 3, dx 5 and the rest 0 map (1, 1) to
     * (7, 3).
     */
    public Transform(float m11, float m12, float m21, float m22, float dx, float dy) {
        this.m11 = m11;
        this.m12 = m12;
        this.m21 = m21;
        this.m22 = m22;
        this.dx = dx;
        this.dy = dy;
    }
}
