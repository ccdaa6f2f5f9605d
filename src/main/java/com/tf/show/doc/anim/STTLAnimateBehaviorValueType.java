/*
 * Value types of an animate behaviour; toString gives the short schema text, e.g. COLOR prints clr
 * and NUMBER prints num.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLAnimateBehaviorValueType: p:anim valueType.
 */
public enum STTLAnimateBehaviorValueType {
    STRING("str"),
    NUMBER("num"),
    COLOR("clr");

    private final String value;

    STTLAnimateBehaviorValueType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
