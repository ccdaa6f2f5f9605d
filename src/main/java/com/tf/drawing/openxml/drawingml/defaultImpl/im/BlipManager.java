package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * Stores the pictures that blips of a part refer to.
 */
public interface BlipManager {

    /**
     * Reads the picture the relationship id of the current part points at and stores it.
     *
     * @param relationshipId r:embed (or r:link) of a blip
     * @return the picture's index in the picture store (1, 2, ...), or -1 when the part is
     *         missing or unreadable
     */
    int addBlip(String relationshipId);
}
