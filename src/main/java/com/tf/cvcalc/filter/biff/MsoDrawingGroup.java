package com.tf.cvcalc.filter.biff;

import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

import java.io.ByteArrayOutputStream;

/**
 * The OfficeArt drawing group of a workbook (pictures and drawing defaults): the data of MSODRAWINGGROUP
 * and its CONTINUE records, joined.
 */
public class MsoDrawingGroup {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public MsoDrawingGroup(DocumentSession session) {
    }

    public void addByte(byte[] buf, int offset, int length) {
        bytes.write(buf, offset, length);
    }

    public int getSize() {
        return bytes.size();
    }

    public RoBinary getBinary() {
        return RoBinary.fromBytes(bytes.toByteArray());
    }
}
