package com.tf.cvcalc.doc;

/**
 * A paper size that a sheet's print setup can take, by its code in the spreadsheet file formats
 * (1 Letter, 8 A3, 9 A4, ...; see {@link PrintInfo#PAPER_SIZES}).
 */
public class PaperSize {

    /** The paper code. */
    public final byte code;

    public PaperSize(int code) {
        // The cast keeps the low eight bits, so codes above 127 turn negative.
        this.code = (byte) code;
    }
}
