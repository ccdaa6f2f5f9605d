package com.tf.cvchart.doc.rec;

/**
 * Source of a text element's text: literal or a reference formula.
 */
public class TextLinkRec {

    /** 0 literal text, 2 reference. */
    public byte linkType;
    /**
     * Null until setFormula is called.
     */
    public byte[] formulaTokens;

    public TextLinkRec(byte linkType) {
        this.linkType = linkType;
    }

    /** Stores a reference formula and marks the text as linked. */
    public void setFormula(byte[] tokens) {
        this.formulaTokens = tokens;
        // The type is forced to 2 whatever the constructor was given.
        this.linkType = 2;
    }
}
