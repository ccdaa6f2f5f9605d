package com.tf.show.filter.binary.animation;

import java.io.IOException;
import java.io.InputStream;
import org.apache.poi.util.LittleEndian;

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
        // read may return fewer bytes than asked, hence the loop; a stream ending mid-header also
        // gives null and drops the partial bytes.
        while (n < 8) {
            int r = in.read(h, n, 8 - n);
            if (r < 0) {
                return null;
            }
            n += r;
        }
        int verInst = LittleEndian.getUShort(h, 0);
        int type = LittleEndian.getUShort(h, 2);
        long length = LittleEndian.getUInt(h, 4);
        // Low 4 bits are the version, the high 12 the instance: 0x001F gives version 0xF (a
        // container) and instance 1.
        return BinaryRecordReader.readRecord(in, new BinaryRecordHeader(verInst & 0xF, verInst >>> 4, type, length));
    }
}
