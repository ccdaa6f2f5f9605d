/*
 * Reads one NAME record from the BiffReader's current position into public fields: first the fixed
 * header, then the name, then the formula tokens cut to the record's end, and in BIFF8 any bytes
 * after them kept as they are. The caller sets formula later.
 */
package com.tf.spreadsheet.filter.biff;

import java.util.Arrays;

/**
 * A NAME record: the name, its sheet, flags and formula tokens as the file holds them.
 */
public class NameRecord {

    private static final String[] BUILT_IN = {"Consolidate_Area", "Auto_Open", "Auto_Close", "Extract",
        "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate",
        "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

    public String name;
    public int flags;
    /** The sheet the name is local to, 1-based; 0 for the book. */
    public int sheetIndex;
    public int formulaSize;
    public byte[] formulaBytes;
    public int formulaLength;
    public byte[] extraBytes;
    public int extraLength;
    /** The book's tokens, set by the caller. */
    public byte[] formula;

    private final BiffReader reader;

    public NameRecord(BiffReader reader) {
        this.reader = reader;
    }

    /**
     * The reader given to the constructor must also implement NameReader, or this cast throws
     * ClassCastException.
     */
    public NameReader getReader() {
        return (NameReader) reader;
    }

    public void parse() {
        BiffReader r = reader;
        flags = r.readShort();
        r.readByte();
        int cch = r.readByte();
        formulaSize = r.readShort();
        r.readShort();
        sheetIndex = r.readShort();
        r.skip(4);
        if ((flags & 0x20) != 0) {
            // A built-in name is stored as a code. BIFF7 reads the code as one byte. Otherwise a
            // byte is read first, and its low bit picks a two-byte or a one-byte code.
            int code = r.isBiff7() ? r.readByte() : (r.readByte() & 0x01) != 0 ? r.readShort() : r.readByte();
            // Any code of 14 or more becomes a one-character name.
            name = code < BUILT_IN.length ? BUILT_IN[code] : String.valueOf((char) code);
        } else {
            name = r.isBiff7() ? r.readString(cch) : r.readUnicodeText(cch);
        }
        // Offsets include the 4-byte record header, so the record ends at its length plus 4. For
        // example, length 20 at offset 18 gives end 24, and a formulaSize of 11 gives
        // formulaLength 6.
        int end = r.m_nRecordLength + 4;
        formulaLength = Math.min(formulaSize, end - r.m_nOffset);
        formulaBytes = Arrays.copyOfRange(r.m_bBuf, r.m_nOffset, r.m_nOffset + formulaLength);
        r.skip(formulaLength);
        if (!r.isBiff7() && r.m_nOffset < end) {
            extraLength = end - r.m_nOffset;
            extraBytes = Arrays.copyOfRange(r.m_bBuf, r.m_nOffset, end);
        }
    }
}
