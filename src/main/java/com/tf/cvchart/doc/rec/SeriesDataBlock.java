package com.tf.cvchart.doc.rec;

/**
 * Source of one part of a series (BIFF BRAI): name, values, categories or bubble sizes, as a
 * reference formula or literal data.
 */
public class SeriesDataBlock {

    /**
     * Values for linkId.
     */
    public static final byte LINK_NAME = 0;
    public static final byte LINK_VALUES = 1;
    public static final byte LINK_CATEGORIES = 2;
    public static final byte LINK_BUBBLES = 3;

    /** Which part of the series this block feeds. */
    public byte linkId;
    /** 0 automatic, 1 literal data, 2 reference to cells. */
    public byte referenceType;
    /** Parsed reference formula, null without one. */
    public byte[] formulaTokens;
    /** Number format index of the data. */
    public short formatIndex;
    /** True when the number format follows the source cells. */
    public boolean sourceLinked = true;

    /**
     * The block starts automatic (referenceType 0), with no formula, and linked to the source
     * number format.
     */
    public SeriesDataBlock(byte linkId) {
        this.linkId = linkId;
    }

    /**
     * Unlike TextLinkRec.setFormula, this leaves referenceType unchanged; set it separately.
     */
    public void setFormula(byte[] tokens) {
        this.formulaTokens = tokens;
    }
}
