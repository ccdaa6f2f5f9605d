package com.tf.cvcalc.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tf.spreadsheet.doc.RichText;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.jupiter.api.Test;

class CVReaderTest {

    @Test
    void readsBiffNumbersColoursAndStrings() {
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt((1234 << 2) | 3);            // RK: integer 1234, divided by 100
        b.putDouble(0.1 + 0.2);              // a double with binary noise
        b.put(new byte[] {1, 2, (byte) 255, 0}); // RGB and a padding byte
        b.put((byte) 0).put("ab".getBytes()); // 8-bit string of 2
        b.put((byte) 0x09).putShort((short) 1).putChar('H').putChar('i')
                .putShort((short) 1).putShort((short) 5); // 16-bit string, one run from char 1 in font 5
        CVReader r = new CVReader();
        r.m_bBuf = b.array();

        // Each read advances m_nOffset, so the reads must follow the order of the puts.
        assertEquals(12.34, r.readRK(), 1e-12);
        assertEquals(0.3, r.readDouble());
        // Bytes 01 02 ff come out as 0xff0102ff, and the padding byte is consumed.
        assertEquals(0xff0102ff, r.readRGB());
        assertEquals("ab", r.readUnicode(2));
        // Marks the 16-bit string header so the rich-text parser reads its runs from there.
        int start = r.m_nOffset;
        assertEquals("Hi", r.readUnicode(2));
        RichText rich = new CVStringReader().parse(r.m_bBuf, 2, start);
        assertEquals(1, rich.runs[0].start);
        assertEquals(4, rich.runs[0].fontIndex); // BIFF has no font 4, so 5 is the fifth font
    }

    @Test
    void bytePositionsOfAnEncodedString() {
        CVEncodedString s = new CVEncodedString("aéb", "UTF-8");
        // In UTF-8 "é" takes two bytes, so char position 2 is byte 3, and byte 3 maps back to char
        // 2.
        assertEquals(3, s.toNativePosition(2));
        assertEquals(2, s.toUnicodePosition(3));
    }
}
