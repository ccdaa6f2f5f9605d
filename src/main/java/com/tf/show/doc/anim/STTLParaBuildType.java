package com.tf.show.doc.anim;

/**
 * ST_TLParaBuildType: p:bldP build. The constants follow the binary ParaBuildEnum (0 all at once, 1 by
 * paragraph, 2 custom, 3 as one object), which the .ppt import reads by ordinal.
 */
public enum STTLParaBuildType {
    ALL_AT_ONCE("allAtOnce"),
    PARAGRAPH("p"),
    CUSTOM("cust"),
    WHOLE("whole");

    private final String value;

    STTLParaBuildType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
