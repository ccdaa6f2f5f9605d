package com.tf.show.doc.table.type;

/**
 * The compound line types (ST_CompoundLine).
 */
public enum STCompoundLine {
    SNG("sng"), DBL("dbl"), THICK_THIN("thickThin"), THIN_THICK("thinThick"), TRI("tri");

    private final String value;

    STCompoundLine(String value) {
        this.value = value;
    }

    /**
     * @return the type of the value, or null
     */
    public static STCompoundLine fromValue(String value) {
        for (STCompoundLine t : values()) {
            // Exact, case-sensitive match on the XML value; a null or unknown value gives null.
            if (t.value.equals(value)) {
                return t;
            }
        }
        return null;
    }
}
