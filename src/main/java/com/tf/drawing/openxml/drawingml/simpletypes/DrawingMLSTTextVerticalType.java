package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextVerticalType: the direction of text in a body, by its position in the schema's list.
 */
public enum DrawingMLSTTextVerticalType {
    /**
     * Order matters: intValue returns the ordinal, so HORZ is 0 and WORD_ART_VERT_RTL is 6, and
     * reordering changes these numbers.
     */
    HORZ("horz"), VERT("vert"), VERT270("vert270"), WORD_ART_VERT("wordArtVert"), EA_VERT("eaVert"),
    MONGOLIAN_VERT("mongolianVert"), WORD_ART_VERT_RTL("wordArtVertRtl");

    private final String name;

    DrawingMLSTTextVerticalType(String name) {
        this.name = name;
    }

    /** The type of the attribute value, or null for an unknown one. */
    public static DrawingMLSTTextVerticalType parse(String s) {
        for (DrawingMLSTTextVerticalType t : values()) {
            // The match is exact and case-sensitive; a null s matches nothing.
            if (t.name.equals(s)) {
                return t;
            }
        }
        return null;
    }

    public int intValue() {
        return ordinal();
    }
}
