package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.text.TextRun;

/**
 * Reads a string with optional formatting runs from a record buffer.
 */
public class CVStringReader {
    /**
     * private data members.
     */
    private String m_unicode;

    private TextRun[] m_runs;

    private byte[] m_buf;

    private int m_offset;

    /**
     * private method to read byte (unicode)
     * 
     * @return int the read byte
     */
    private int readByte() {
        return m_buf[m_offset++] & 0xff;
    }

    /**
     * private method to read integer (4byte)
     * 
     * @return int the read integer
     */
    private int readInt() {
        int tkRet;
        tkRet = m_buf[m_offset] & 0xff | (m_buf[m_offset + 1] & 0xff) << 8
                | (m_buf[m_offset + 2] & 0xff) << 16 | (m_buf[m_offset + 3] & 0xff) << 24;

        m_offset += 4;

        return tkRet;
    }

    /**
     * private method to read integer (2byte)
     * 
     * @return int the read integer
     */
    private int readShort() {
        // Unlike CVReader.readShort this is signed, so values at or above 0x8000 come out
        // negative.
        short tkRet;
        tkRet = (short) (m_buf[m_offset] & 0xff | (m_buf[m_offset + 1] & 0xff) << 8);
        m_offset += 2;

        return (int) tkRet;
    }

    public int getNextPos() {
        return m_offset;
    }

    /**
     * Parses a string and its formatting runs.
     * 
     * @param buf
     *            the buffer from which string is read
     * @param nSize
     *            the number of characters to be read
     * @param startPos
     *            the starting position of the character to be read
     * @return the parsed text, or null if the buffer could not be read
     */
    public RichText parse(byte[] buf, int nSize, int startPos) {
        RichText rt = null;
        this.m_buf = buf;
        this.m_offset = startPos;
        int nLengthCh, nExisPhoRun, nRunType;
        int nrun;
        nLengthCh = nExisPhoRun = nRunType = 0;
        m_unicode = "";
        m_runs = null;

        // Option flags: bit 0 means 2-byte chars, bit 2 means phonetic data follows, bit 3 means
        // formatting runs follow.
        nLengthCh = m_buf[m_offset++] & 0xff;

        int tkKeep;
        tkKeep = (nLengthCh & 0x01);
        nExisPhoRun = (nLengthCh & 0x04) >> 2;
        nRunType = (nLengthCh & 0x08) >> 3;

        try {
            if (nExisPhoRun == 1) {
                if (nRunType == 1) {
                    // The run count comes before the text, and the phonetic size comes after it,
                    // and both are read before the characters.
                    nrun = readShort();
                    int nLengthPho = readInt();

                    if (tkKeep == 1) {
                        // nSize counts characters; the loop step of 2 means it still reads nSize
                        // 2-byte chars.
                        for (int i = 0; i < nSize * 2; i = i + 2)
                            m_unicode += (char) readShort();
                    } else {
                        for (int i = 0; i < nSize; i++)
                            m_unicode += (char) readByte();
                    }
                    m_runs = new TextRun[nrun];

                    for (int i = 0; i < nrun; i++) {

                        int nFirstChar = readShort();
                        int nRunSize = readShort();

                        // Run sizes above 4 are reduced by one before they are stored.
                        if (nRunSize > 4)
                            nRunSize--;
                        m_runs[i] = new TextRun((short) nFirstChar, (short) nRunSize);
                    }

                    // The phonetic block is skipped, not parsed, so getNextPos lands after it.
                    m_offset += nLengthPho;
                } else {
                    int nLengthPho = readInt();
                    if (tkKeep == 1) {
                        for (int i = 0; i < nSize * 2; i = i + 2)
                            m_unicode += (char) readShort();
                    } else {
                        for (int i = 0; i < nSize; i++)
                            m_unicode += (char) readByte();
                    }
                    m_offset += nLengthPho;
                }

            } else {
                if (nRunType == 1) {
                    nrun = readShort();
                    if (tkKeep == 1) {
                        for (int i = 0; i < nSize * 2; i = i + 2)
                            m_unicode += (char) readShort();
                    } else {
                        for (int i = 0; i < nSize; i++)
                            m_unicode += (char) readByte();
                    }

                    m_runs = new TextRun[nrun];

                    for (int i = 0; i < nrun; i++) {
                        int nFirstChar = readShort();
                        int nRunSize = readShort();

                        if (nRunSize > 4)
                            nRunSize--;
                        m_runs[i] = new TextRun((short) nFirstChar, (short) nRunSize);

                    }

                } else {
                    if (tkKeep == 1) {
                        for (int i = 0; i < nSize * 2; i = i + 2)
                            m_unicode += (char) readShort();
                    } else {
                        for (int i = 0; i < nSize; i++)
                            m_unicode += (char) readByte();
                    }
                }
            }
            rt = new RichText(m_unicode, m_runs);
        } catch (Exception e) {
            return rt;
        }
        return rt;
    }
}
