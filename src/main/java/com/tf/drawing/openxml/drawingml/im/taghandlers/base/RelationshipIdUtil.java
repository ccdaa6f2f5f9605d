package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

/**
 * Reads relationship ids (r:id, r:embed...) from DrawingML attributes.
 */
public final class RelationshipIdUtil {

    private RelationshipIdUtil() {
    }

    /**
     * @return the relationship id written in the attribute value, without surrounding white space
     */
    public static String parse(String value) {
        return value.trim();
    }
}
