package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.util.DoubleUtil;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A base class of the chart reader
 */
public class CVReader {
    /***************************************
     * data for working buffer ************************************
     */
    public byte[] m_bBuf;
    public int m_nRecordType;
    public int m_nRecordLength;
    public int m_nOffset;
    
    public CVStringReader stringReader = new CVStringReader();
    
    /**
     * Reads a unsigned Byte starting at the current offset.
     * 
     * @return int
     */
    protected int readByte() {
        return m_bBuf[m_nOffset++] & 0xff;
    }
    
    /**
     * Reads a column index starting at the current offset.
     * 
     * @return int
     */
    protected int readCol() {
        return readShort();
    }
    
    /**
     * Reads an IEEE double starting at the current offset.
     * 
     * @return double
     */
    protected double readDouble() {
        // Eight bytes little-endian; the low word is masked to 32 bits so sign extension cannot
        // spill into the high word.
        double dValue = Double.longBitsToDouble(((m_bBuf[m_nOffset] & 0xffL) | 
                ((m_bBuf[m_nOffset+1] & 0xffL)<<8) | 
                ((m_bBuf[m_nOffset+2] & 0xffL)<<16) | 
                ((m_bBuf[m_nOffset+3] & 0xffL)<<24))&0xffffffffL | 
                (((m_bBuf[m_nOffset+4] & 0xffL) | 
                ((m_bBuf[m_nOffset+5] & 0xffL)<<8) | 
                ((m_bBuf[m_nOffset+6] & 0xffL)<<16) | 
                ((m_bBuf[m_nOffset+7] & 0xffL)<<24))<<32));
        m_nOffset += 8;
        // NaN is returned unchanged; only other values go through fixDouble.
        return Double.isNaN(dValue) ? dValue : DoubleUtil.fixDouble(dValue);
    }
    
    /**
     * Reads a signed integer starting at the current offset.
     * 
     * @return int
     */
    protected int readInt() {
        int nNum = (m_bBuf[m_nOffset] & 0xff | (m_bBuf[m_nOffset + 1] & 0xff) << 8 | (m_bBuf[m_nOffset + 2] & 0xff) << 16 | (m_bBuf[m_nOffset + 3] & 0xff) << 24);
        m_nOffset += 4;
        return nNum;
    }
    
    /**
     * Reads a signed integer starting at the specified pos.
     * 
     * @return int
     */
    protected int readInt(int pos) {
        return m_bBuf[pos] & 0xff | (m_bBuf[pos + 1] & 0xff) << 8 | (m_bBuf[pos + 2] & 0xff) << 16 | (m_bBuf[pos + 3] & 0xff) << 24;
    }
    
    /**
     * Reads the next sequence of bits and returns an RGB representation
     * 
     * @return the RGB reprsentation of the color
     */
    protected int readRGB() {
        // Java evaluates arguments left to right, so the bytes are read as red, green, blue, then
        // one padding byte is skipped.
        Color color = new Color(readByte() & 0xff, readByte() & 0xff, readByte() & 0xff);
        skip(1);
        return color.getRGB();
    }
    
    /**
     * Reads the next RK-encoded number
     * 
     * @return the decoded value
     */
    protected double readRK() {
        double dValue;
        int nInt = readInt();
        /* Determine if it is an integer or a floating point number */
        if ((nInt & 2) != 0)
            dValue = nInt >> 2;
        else
            dValue = Double.longBitsToDouble(((long)(nInt & 0xfffffffc)) << 32);
        /* Determine if it has to be divided by 100 */
        if ((nInt & 1) != 0) dValue /= 100;
        return dValue;
    }
    
    /**
     * Reads a row index starting at the current offset.
     * 
     * @return int
     */
    protected int readRow() {
        return readShort();
    }
    
    /**
     * Reads an unsigned short starting at the current offset.
     */
    protected int readShort() {
        // Unsigned little-endian, so the range is 0 to 65535; use this for row and column indices.
        int nNum = (m_bBuf[m_nOffset] & 0xff | (m_bBuf[m_nOffset + 1] & 0xff) << 8);
        m_nOffset += 2;
        return nNum;
    }
    
    /**
     * Reads an unsigned short starting at the specified pos.
     */
    protected int readShort(int pos) {
        return m_bBuf[pos] & 0xff | (m_bBuf[pos + 1] & 0xff) << 8;
    }
    
    /**
     * Reads an ASCII string starting at the current offset in the bytearray
     * 
     * @return String
     */
    protected String readString() {
        return readString(readByte());
    }
    
    /**
     * Reads an ASCII string starting at the current offset in the bytearray with
     * a specified length
     * 
     * @param nLength
     *            - Length of the string
     * @return String
     */
    protected String readString(int nLength) {
        m_nOffset += nLength;
        // Decoded with the platform default charset, not a fixed ASCII table.
        return new String(m_bBuf, m_nOffset - nLength, nLength);
    }
    
    /**
     * String reading => codeepage-specified string.
     *
     */   
    protected String readString(int nLength, String codepageName) {
        m_nOffset += nLength;
        String converted = null;
        try {
            converted = new String(m_bBuf, m_nOffset - nLength, nLength, codepageName);
        } catch (UnsupportedEncodingException e) {
            TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
            // Falls back to the platform default charset, so the offset still moves past the same
            // nLength bytes.
            converted = new String(m_bBuf, m_nOffset - nLength, nLength); // The worst case
        }
        return converted;
    }

    /**
     * Reads a Unicode string starting at the current offset in the bytearray,
     * which specifies the length.
     * 
     * @return String
     */
    protected final String readUnicode() {
        return readUnicode(readByte());
    }
    
    /**
     * Reads a Unicode string starting at the current offset in the bytearray
     * with a specified length
     * 
     * @param nLength
     *            - Length of the string
     * @return String
     */
    protected final String readUnicode(int nLength) {
        RichText rt;
        rt = stringReader.parse(m_bBuf, nLength, m_nOffset);
        // Continues from wherever the string reader stopped, which includes any run and phonetic
        // data it skipped.
        m_nOffset = stringReader.getNextPos();
        return (rt != null) ? rt.text : null;
    }
    
    /**
     * Skips the offset forward by the input amount; a negative input is taken
     * as its absolute value
     */
    protected void skip(int nPadding) {
        // Negative padding is treated as its absolute value, so the offset never moves backward.
        nPadding = (nPadding <= 0) ?  -nPadding : nPadding;
        m_nOffset += nPadding;
    }

    /**
     * Reads the next BIFF record of the stream: the 4-byte header into m_bBuf[0..3], the data from 4.
     * At the end of the stream it fakes an EOF record (type 10, empty) and returns false.
     */
    protected boolean readRecord(InputStream in) throws IOException {
        m_nOffset = 4;
        if (m_bBuf == null || m_bBuf.length < 4) {
            m_bBuf = new byte[8228];
        }
        if (readFully(in, 0, 4) < 4) {
            m_nRecordType = 10;
            m_nRecordLength = 0;
            return false;
        }
        m_nRecordType = readShort(0);
        m_nRecordLength = readShort(2);
        if (m_bBuf.length < m_nRecordLength + 4) {
            m_bBuf = java.util.Arrays.copyOf(m_bBuf, m_nRecordLength + 4);
        }
        readFully(in, 4, m_nRecordLength);
        return true;
    }

    private int readFully(InputStream in, int off, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int r = in.read(m_bBuf, off + n, len - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }
}
