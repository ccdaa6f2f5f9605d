/*
 * Reads one XF record into a new CellFormat and stores it in the shared map at this record's
 * index. The BIFF5 and BIFF8 layouts share the font, number format, protection and alignment
 * fields. They then unpack their colour and border bit fields in different ways.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.Map;

/**
 * An XF record (BIFF5 and BIFF8 layouts) read into a cell format of the map at its index.
 */
public class XfRecord {

    private final BiffReader reader;
    private final Map<Integer, CellFormat> formats;
    private final int index;

    public XfRecord(BiffReader reader, Map formats, int index) {
        this.reader = reader;
        this.formats = formats;
        this.index = index;
    }

    public void parse() {
        BiffReader r = reader;
        CellFormat f = new CellFormat();
        int font = r.readShort();
        // font 4 is never written: the fonts after it are one lower in the table
        f.fontIndex = (short) (font > 4 ? font - 1 : font);
        f.numberFormatId = (short) r.readShort();
        int prot = r.readShort();
        f.locked = (prot & 0x01) != 0;
        f.hidden = (prot & 0x02) != 0;
        int align = r.readByte();
        f.horizontalAlignment = (byte) (align & 0x07);
        f.wrapText = (align & 0x08) != 0;
        f.verticalAlignment = (byte) ((align >> 4) & 0x07);
        if (r.isBiff7()) {
            // BIFF5 has only two orientation bits. 1 maps to 255, 2 to 90, 3 to 180, and 0 means
            // no rotation.
            int orient = r.readByte() & 0x03;
            f.rotation = (short) (orient == 1 ? 255 : orient == 2 ? 90 : orient == 3 ? 180 : 0);
            // Two 32-bit words pack the colours, pattern and borders. c holds the fill and the
            // bottom border, and b holds the top, left and right borders.
            int c = r.readInt();
            int b = r.readInt();
            f.foregroundColor = (byte) (c & 0x7f);
            f.backgroundColor = (byte) ((c >> 7) & 0x7f);
            f.pattern = (byte) ((c >> 16) & 0x3f);
            f.bottomBorderStyle = (byte) ((c >> 22) & 0x07);
            f.bottomBorderColor = (byte) ((c >>> 25) & 0x7f);
            f.topBorderStyle = (byte) (b & 0x07);
            f.leftBorderStyle = (byte) ((b >> 3) & 0x07);
            f.rightBorderStyle = (byte) ((b >> 6) & 0x07);
            f.topBorderColor = (byte) ((b >> 9) & 0x7f);
            f.leftBorderColor = (byte) ((b >> 16) & 0x7f);
            f.rightBorderColor = (byte) ((b >> 23) & 0x7f);
        } else {
            // BIFF8 keeps rotation in a byte of its own. An indent-and-shrink byte follows it,
            // then a byte that is skipped.
            f.rotation = (short) r.readByte();
            int ind = r.readByte();
            f.indent = (byte) (ind & 0x0f);
            f.shrinkToFit = (ind & 0x10) != 0;
            r.readByte();
            // Two border words are followed by a 16-bit word with the fill colours. The pattern
            // takes the top six bits of b2.
            int b1 = r.readInt();
            int b2 = r.readInt();
            int c = r.readShort();
            f.leftBorderStyle = (byte) (b1 & 0x0f);
            f.rightBorderStyle = (byte) ((b1 >> 4) & 0x0f);
            f.topBorderStyle = (byte) ((b1 >> 8) & 0x0f);
            f.bottomBorderStyle = (byte) ((b1 >> 12) & 0x0f);
            f.leftBorderColor = (byte) ((b1 >> 16) & 0x7f);
            f.rightBorderColor = (byte) ((b1 >> 23) & 0x7f);
            // The top two bits of b1 hold the diagonal flags, giving a value from 0 to 3.
            f.diagonalBorderFlags = (byte) ((b1 >>> 30) & 0x03);
            f.topBorderColor = (byte) (b2 & 0x7f);
            f.bottomBorderColor = (byte) ((b2 >> 7) & 0x7f);
            f.diagonalBorderColor = (byte) ((b2 >> 14) & 0x7f);
            f.diagonalBorderStyle = (byte) ((b2 >> 21) & 0x0f);
            f.pattern = (byte) ((b2 >>> 26) & 0x3f);
            f.foregroundColor = (byte) (c & 0x7f);
            f.backgroundColor = (byte) ((c >> 7) & 0x7f);
        }
        // A second record with the same index replaces the earlier format.
        formats.put(index, f);
    }
}
