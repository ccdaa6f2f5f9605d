package com.tf.spreadsheet.filter.biff;

import java.util.Map;

/**
 * A FORMAT record (BIFF5 0x1E, BIFF8 0x41E): a number format string at its index.
 */
public class FormatRecord {

    private final BiffReader reader;
    private final Map<Integer, String> formats;

    public FormatRecord(BiffReader reader, Map formats) {
        this.reader = reader;
        this.formats = formats;
    }

    public void parse() {
        int index = reader.readShort();
        boolean biff7 = reader.isBiff7();
        // BIFF5/7 gives an 8-bit length and 8-bit text; BIFF8 gives a 16-bit length and Unicode
        // text.
        String format = biff7 ? reader.readString(reader.readByte()) : reader.readUnicodeText(reader.readShort());
        // A later record with the same index replaces the earlier one.
        formats.put(index, format);
    }
}
