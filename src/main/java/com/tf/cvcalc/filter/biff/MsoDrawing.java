package com.tf.cvcalc.filter.biff;

import java.io.ByteArrayOutputStream;

/**
 * The OfficeArt drawing of a sheet: the data of its MSODRAWING records, joined.
 */
public class MsoDrawing {

    private final ByteArrayOutputStream bytes;

    /** @param size the expected size (of the drawing container) */
    public MsoDrawing(int size) {
        // At least 16 bytes are reserved, so a zero or negative size still gives a valid buffer.
        bytes = new ByteArrayOutputStream(Math.max(size, 16));
    }

    public void addByte(byte[] buf, int offset, int length) {
        bytes.write(buf, offset, length);
    }

    public byte[] getByte() {
        return bytes.toByteArray();
    }
}
