package com.tf.show.doc.anim;

/**
 * A relationship id (r:id, r:embed) of the part an element is in.
 */
public class STRelationshipId {

    public final String value;

    public STRelationshipId(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
