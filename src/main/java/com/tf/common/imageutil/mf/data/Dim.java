package com.tf.common.imageutil.mf.data;

/** A width and height, such as a metafile's map, reference, page or device extent. */
public class Dim {
    public int width;
    public int height;

    /**
     * Keeps the values as given; the fields stay public and can be changed afterwards.
     */
    public Dim(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
