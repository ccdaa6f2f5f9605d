package com.tf.show.filter.xml.type;

/**
 * The slide size types of PresentationML (p:sldSz/@type) that the reader maps to page sizes.
 */
public enum STSlideSizeType {
    /**
     * _35MM_FILM starts with an underscore because a Java name cannot start with a digit; its text
     * is "35mm".
     */
    SCREEN_4X3("screen4x3"), LETTER("letter"), A3("A3"), A4("A4"), _35MM_FILM("35mm"), OVERHEAD("overhead"),
    BANNER("banner");

    private final String value;

    STSlideSizeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
