/*
 * Node types a common time node can have, from click, with and after effects to main and
 * interactive sequences and the timing root.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLTimeNodeType: p:cTn nodeType.
 */
public enum STTLTimeNodeType {
    CLICK_EFFECT("clickEffect"),
    WITH_EFFECT("withEffect"),
    AFTER_EFFECT("afterEffect"),
    MAIN_SEQUENCE("mainSeq"),
    INTERACTIVE_SEQUENCE("interactiveSeq"),
    CLICK_PARAGRAPH("clickPar"),
    WITH_GROUP("withGroup"),
    AFTER_GROUP("afterGroup"),
    TIMING_ROOT("tmRoot");

    private final String value;

    STTLTimeNodeType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        // Returns the schema text, e.g. TIMING_ROOT gives tmRoot and CLICK_PARAGRAPH gives
        // clickPar.
        return value;
    }
}
