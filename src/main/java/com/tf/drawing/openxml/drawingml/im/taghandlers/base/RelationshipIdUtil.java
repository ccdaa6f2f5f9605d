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
    public static com.tf.show.doc.anim.STRelationshipId parse(String value) {
        // The value must not be null; a null attribute throws NullPointerException here.
        return new com.tf.show.doc.anim.STRelationshipId(value.trim());
    }
}
