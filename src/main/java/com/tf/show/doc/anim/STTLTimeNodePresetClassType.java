/*
 * Preset classes of an effect's common time node; toString returns the attribute text, e.g.
 * ENTRANCE prints entr, EMPHASIS prints emph and MEDIA_CALL prints mediacall.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLTimeNodePresetClassType: p:cTn presetClass.
 */
public enum STTLTimeNodePresetClassType {
    ENTRANCE("entr"),
    EXIT("exit"),
    EMPHASIS("emph"),
    PATH("path"),
    VERB("verb"),
    MEDIA_CALL("mediacall");

    private final String value;

    STTLTimeNodePresetClassType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
