package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * Gives the picture-store index of an image a DrawingML part refers to, for parts read outside
 * their own package (an OOXML shape kept inside a binary document).
 */
public interface ImageIndexResolver {

    /**
     * @param rid the relationship id of the image (r:embed)
     * @return the picture's index in the document's picture store
     */
    int getImageIndexFromRelationId(String rid);
}
