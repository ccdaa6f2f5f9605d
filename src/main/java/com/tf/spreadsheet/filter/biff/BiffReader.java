package com.tf.spreadsheet.filter.biff;

import com.tf.cvcalc.filter.CVReader;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.text.TextRun;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads a BIFF record stream record by record (see {@link CVReader#readRecord(InputStream)}); after a
 * FILEPASS record the loader sets {@link #m_decryptSource} and the reading goes on in the decrypted bytes
 * from the same offset.
 */
public abstract class BiffReader extends CVReader {

    /** The record stream (the decrypted bytes once {@link #m_decryptSource} is set). */
    public InputStream m_istream;

    /** The whole decrypted stream, or null. */
    public byte[] m_decryptSource;

    /**
     * Bytes taken by records read so far, each counted as its 4-byte header plus its length. The
     * decrypted stream goes on from here.
     */
    private long streamPos;
    private boolean decrypting;
    private boolean ended;

    /** Whether the stream is BIFF5/7 (8-bit strings, older record layouts). */
    public abstract boolean isBiff7();

    /** The book being read. */
    public abstract com.tf.spreadsheet.doc.Book getBook();

    /**
     * Reads the next record; at the end of the stream the record is an empty EOF (type 10), and reading on
     * after it throws.
     */
    public void readRecord() {
        try {
            // The switch to decrypted bytes happens once, on the first read after m_decryptSource
            // is set.
            if (m_decryptSource != null && !decrypting) {
                decrypting = true;
                m_istream = new ByteArrayInputStream(m_decryptSource, (int) streamPos,
                        m_decryptSource.length - (int) streamPos);
            }
            if (ended) {
                // a loop that goes on past the faked EOF would spin for ever
                throw new EOFException("read past the end of the record stream");
            }
            // A false result means the stream has ended. The record at that point is the empty
            // EOF, and the next call throws.
            if (readRecord(m_istream)) {
                streamPos += 4 + m_nRecordLength;
            } else {
                ended = true;
            }
        } catch (IOException e) {
            // IOException is wrapped so the record classes need not declare it.
            throw new UncheckedIOException(e);
        }
    }

    public long readLong() {
        // The mask stops the low word from sign-extending. The low word comes first in the stream.
        long low = readInt() & 0xffffffffL;
        return low | ((long) readInt() << 32);
    }

    /** True when the current record has no more data. */
    public boolean isNotEOF() {
        // m_nOffset counts from the start of the record, header included. That is why the record's
        // end is its length + 4.
        return m_nOffset >= m_nRecordLength + 4;
    }

    public byte[] getRecord() {
        return m_bBuf;
    }

    public int getPos() {
        return m_nOffset;
    }

    public int getRecordLength() {
        return m_nRecordLength;
    }

    /** Reads the next record when the current one is used up (a CONTINUE record). */
    private void ensure() {
        if (isNotEOF()) {
            readRecord();
        }
    }

    /**
     * Reads the body of a BIFF8 unicode string whose count and flags are read: the characters, its formatting
     * runs and phonetic data, across CONTINUE records.
     */
    public RichText read(int cch, int flags) {
        // The run count and the size of the phonetic data come before the characters, so they are
        // read first.
        int runs = (flags & 0x08) != 0 ? readShort() : 0;
        int ext = (flags & 0x04) != 0 ? readInt() : 0;
        boolean wide = (flags & 0x01) != 0;
        StringBuilder sb = new StringBuilder(cch);
        while (sb.length() < cch) {
            if (isNotEOF()) {
                readRecord();
                // A string that goes on in a CONTINUE record starts there with a new flags byte.
                // Its bit 0 decides whether the rest of the characters are 8-bit or 16-bit.
                wide = (readByte() & 0x01) != 0;
            }
            sb.append((char) (wide ? readShort() : readByte()));
        }
        TextRun[] textRuns = null;
        if (runs > 0) {
            textRuns = new TextRun[runs];
            for (int i = 0; i < runs; i++) {
                // Each run is two shorts, and a run can be split across a CONTINUE record. So the
                // reader checks before each short.
                ensure();
                int first = readShort();
                ensure();
                int font = readShort();
                // font index 4 is not stored: the indexes above it shift down
                textRuns[i] = new TextRun((short) first, (short) (font > 4 ? font - 1 : font));
            }
        }
        while (ext > 0) {
            ensure();
            // The phonetic data is skipped a record at a time, never more than the current record
            // still holds.
            int n = Math.min(ext, m_nRecordLength + 4 - m_nOffset);
            skip(n);
            ext -= n;
        }
        return new RichText(sb.toString(), textRuns);
    }

    /** Reads a unicode string (flags, then characters) of cch characters as rich text. */
    public RichText readUnicodeString(int cch) {
        // The flags byte comes before the characters.
        return read(cch, readByte());
    }

    // CVReader's readers, callable by the record classes of the other packages
    @Override
    public int readByte() {
        return super.readByte();
    }

    @Override
    public int readShort() {
        return super.readShort();
    }

    @Override
    public int readShort(int pos) {
        return super.readShort(pos);
    }

    @Override
    public int readInt() {
        return super.readInt();
    }

    @Override
    public int readInt(int pos) {
        return super.readInt(pos);
    }

    @Override
    public double readDouble() {
        return super.readDouble();
    }

    @Override
    public void skip(int n) {
        super.skip(n);
    }

    /** {@link CVReader#readUnicode(int)} for the record classes. */
    public String readUnicodeText(int cch) {
        return readUnicode(cch);
    }

    @Override
    public String readString(int nLength) {
        return super.readString(nLength);
    }

    @Override
    public String readString(int nLength, String codepageName) {
        return super.readString(nLength, codepageName);
    }
}
