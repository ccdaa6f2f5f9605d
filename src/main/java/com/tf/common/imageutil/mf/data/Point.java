package com.tf.common.imageutil.mf.data;

/** A point in metafile coordinates. */
public class Point {
    public float x;
    public float y;

    /**
     * The fields are public and mutable, so every holder of the same Point sees each change.
     */
    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
