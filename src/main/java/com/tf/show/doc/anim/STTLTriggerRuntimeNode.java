/*
 * Which runtime node a trigger refers to, first, last or all; toString returns the lowercase
 * attribute text.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLTriggerRuntimeNode: p:rtn val.
 */
public enum STTLTriggerRuntimeNode {
    FIRST("first"),
    LAST("last"),
    ALL("all");

    private final String value;

    STTLTriggerRuntimeNode(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
