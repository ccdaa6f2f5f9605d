package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A BLIP store entry (0xF007): the picture's type, reference count, and the BLIP itself when it
 * is stored in the entry (as in .xls); otherwise {@link #getDelayOffset()} points into the
 * host's picture stream.
 */
public class MsofbtBSE extends MAtom {

    /** The BLIP read from the host's picture stream, once read. */
    public MsofbtBlip _blip;

    public MsofbtBSE(MHeader header, byte[] data) {
        super(header, data);
    }

    /** Windows BLIP type (2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB, 0x11 TIFF). */
    public int getBlipType() {
        // Byte 0 of the entry, read unsigned.
        return data[0] & 0xFF;
    }

    /** The size of the BLIP record in the host's picture stream. */
    public int getSize() {
        return getInt(20);
    }

    public int getRefCount() {
        return getInt(24);
    }

    public int getDelayOffset() {
        return getInt(28);
    }

    /** The picture's file name (UTF-16LE, after the entry's fields), or null when it has none. */
    public String getFileName() {
        // Byte 33 is the name's length in bytes, cut to the bytes present after offset 36.
        int length = Math.min(data[33] & 0xFF, data.length - 36);
        // Less than one UTF-16 character gives null.
        if (length < 2) {
            return null;
        }
        // An odd length loses its last byte so only whole characters are decoded: 7 bytes give 3
        // characters.
        return utf16(data, 36, length & ~1);
    }

    /** The BLIP stored after the entry's fields and name, or null when there is none. */
    public MsofbtBlip getBlip() {
        // A stored BLIP follows the 36 bytes of fields and the name's bytes.
        int pos = 36 + (data[33] & 0xFF);
        // An entry that ends after its name (the BLIP kept in the host's stream) gives null.
        if (data.length < pos + 8) {
            return null;
        }
        MHeader h = MHeader.read(data, pos);
        // A length longer than the bytes left is cut to them.
        int len = Math.min(h.getLength(), data.length - pos - 8);
        byte[] body = new byte[len];
        System.arraycopy(data, pos + 8, body, 0, len);
        return new MsofbtBlip(h, body);
    }
}
