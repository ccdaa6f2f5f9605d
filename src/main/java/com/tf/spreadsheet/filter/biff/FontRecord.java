/*
 * Reads one FONT record, field by field in stored order, into a FontFormat and puts it in the
 * shared font map at the index given when constructed. Bold means a weight of 700 or more, and the
 * name is 8-bit text in BIFF5/7 and unicode in BIFF8.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.FontFormat;

import java.util.Map;

/**
 * A FONT record (BIFF5 and BIFF8) read into a font of the map at its index.
 */
public class FontRecord {

    private final BiffReader reader;
    private final Map<Integer, FontFormat> fonts;
    private final int index;
    private final boolean biff7;

    public FontRecord(BiffReader reader, Map fonts, int index) {
        this.reader = reader;
        this.fonts = fonts;
        this.index = index;
        this.biff7 = reader.isBiff7();
    }

    public void parse() {
        BiffReader r = reader;
        // Size is stored in twentieths of a point: 240 gives 12.0.
        float size = r.readShort() / 20f;
        int flags = r.readShort();
        int color = r.readShort();
        int weight = r.readShort();
        int script = r.readShort();
        int underline = r.readByte();
        int family = r.readByte();
        int charset = r.readByte();
        // This byte is read only to step past it, so the name length is read at its offset.
        r.readByte();
        int cch = r.readByte();
        String name = biff7 ? r.readString(cch) : r.readUnicodeText(cch);
        // Colour 0x7fff becomes palette index 64; other values are cast to a byte as stored.
        FontFormat f = new FontFormat(name, size, weight >= 700, (flags & 0x02) != 0, toUnderline(underline),
                (flags & 0x08) != 0, (byte) script, (byte) (color == 0x7fff ? 64 : color), (byte) family);
        f.charset = (byte) charset;
        fonts.put(index, f);
    }

    /** 0x01 single, 0x02 double, 0x21/0x22 accounting single/double. */
    private static byte toUnderline(int uls) {
        switch (uls) {
        case 0x01:
        case 0x21:
            return 1;
        case 0x02:
        case 0x22:
            return 2;
        // Any other value, including 0, means no underline.
        default:
            return 0;
        }
    }
}
