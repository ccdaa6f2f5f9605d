package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.SupBook;

/**
 * An EXTERNNAME record; of an OLE link it gives the number of the link's storage ("LNK" + 8 hex digits).
 */
public class ExternNameRecord {

    /** The hex number of an OLE link's storage, or null. */
    public String linkName;

    private final BiffReader reader;

    public ExternNameRecord(BiffReader reader, SupBook supBook) {
        this.reader = reader;
    }

    public void parse() {
        int flags = reader.readShort();
        // Flag 0x10 marks an OLE link. Its storage number is read only outside BIFF5/7, and a
        // number of 0 leaves linkName null.
        if ((flags & 0x10) != 0 && !reader.isBiff7()) {
            int storage = reader.readInt();
            if (storage != 0) {
                // Example: storage 0x1A2B gives "00001A2B".
                linkName = String.format("%08X", storage);
            }
        }
    }
}
