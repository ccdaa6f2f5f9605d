/*
 * Transform type of a common behaviour; toString maps POINT to pt and IMAGE to img for the
 * attribute.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLBehaviorTransformType: p:cBhvr xfrmType.
 */
public enum STTLBehaviorTransformType {
    POINT("pt"),
    IMAGE("img");

    private final String value;

    STTLBehaviorTransformType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
