package com.tf.spreadsheet.filter;

/**
 * Takes the format values of a BIFF file (XF indexes, colour indexes, text alignments) to the book's.
 * XF i of the file is cell format i of the book.
 */
public class FormatMgr {

    private final boolean biff7;

    public FormatMgr(boolean biff7) {
        this.biff7 = biff7;
    }

    /**
     * XF indexes need no mapping, because XF i of the file is cell format i of the book.
     */
    public static short toXfIndex(short ixfe) {
        return ixfe;
    }

    public static byte toTabColorIndex(int icv) {
        return ColorIndexMapper.toColorIndex(icv);
    }

    /** The palette index of a colour field (icv in the low 16 bits; BIFF5 files hold an RGB instead). */
    public byte toColorIndex(int value) {
        // A BIFF5/7 field holds an RGB rather than an index, so every colour there becomes 64, the
        // system foreground. In BIFF8, only the low 16 bits give the index.
        return ColorIndexMapper.toColorIndex(biff7 ? 64 : value & 0xffff);
    }

    /** A TXO alignment (1 left/top, 2 centred, 3 right/bottom, 4 justified, 7 distributed), kept as is. */
    public static int toHorizontalAlignment(int alc) {
        return alc;
    }

    public static int toVerticalAlignment(int alcv) {
        return alcv;
    }
}
