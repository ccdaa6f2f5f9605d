package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * The picture a shape's properties refer to.
 */
public class PictureInfo {

    /** The picture's index as given by the blip manager, or null. */
    public Integer imageIndex;

    public PictureInfo() {
    }

    /**
     * Null leaves the picture without an index, as the no-argument constructor does.
     */
    public PictureInfo(Integer imageIndex) {
        this.imageIndex = imageIndex;
    }
}
