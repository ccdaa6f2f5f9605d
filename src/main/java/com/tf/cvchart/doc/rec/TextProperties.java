package com.tf.cvchart.doc.rec;

/**
 * Font of a text element: an index into the book's font table.
 */
public class TextProperties {

    public short fontIndex;

    /**
     * Starts with font index 0.
     */
    public TextProperties() {
    }

    public TextProperties(short fontIndex) {
        this.fontIndex = fontIndex;
    }
}
