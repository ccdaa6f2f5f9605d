package com.tf.show.filter.binary.animation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Entry to the PPT10 animation record reader and the field kinds of its atoms.
 */
public final class BinaryRecordUtilities {

    /** The kinds of atom fields, decoded by FieldFactory. */
    public enum FieldType {
        BOOL, BYTE, SINT, UINT, LONG, FLOAT, STRING, TIME, POINT, COLOR, FLAGSET, BYTEARRAY
    }

    private BinaryRecordUtilities() {
    }

    /**
     * Reads the record at the stream's position (8-byte little-endian header, then the body;
     * containers with their children).
     *
     * @return the record, or null when fewer than 8 bytes are left
     */
    public static BinaryRecord readRecord(InputStream in) throws IOException {
        byte[] h = new byte[8];
        int n = 0;
        while (n < 8) {
            int r = in.read(h, n, 8 - n);
            if (r < 0) {
                return null;
            }
            n += r;
        }
        int verInst = (h[0] & 0xFF) | (h[1] & 0xFF) << 8;
        int type = (h[2] & 0xFF) | (h[3] & 0xFF) << 8;
        long length = ((h[4] & 0xFF) | (h[5] & 0xFF) << 8 | (h[6] & 0xFF) << 16 | (h[7] & 0xFF) << 24) & 0xFFFFFFFFL;
        return BinaryRecordReader.readRecord(in, new BinaryRecordHeader(verInst & 0xF, verInst >>> 4, type, length));
    }
}
