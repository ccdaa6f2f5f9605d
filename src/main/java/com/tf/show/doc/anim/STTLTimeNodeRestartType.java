/*
 * Restart rule of a common time node; toString returns the attribute text, so WHEN_NOT_ACTIVE
 * prints whenNotActive.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLTimeNodeRestartType: p:cTn restart.
 */
public enum STTLTimeNodeRestartType {
    ALWAYS("always"),
    WHEN_NOT_ACTIVE("whenNotActive"),
    NEVER("never");

    private final String value;

    STTLTimeNodeRestartType(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
