package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;

/**
 * BlipEntity9Atom (2041): a picture bullet, its Windows blip type and the blip (or a BSE holding
 * it).
 */
public class ImageBulletDataAtom extends MAtom {

    /** The Windows blip type (2 EMF, 3 WMF, 5 JPEG, 6 PNG, 7 DIB...). */
    public final int winType;

    public ImageBulletDataAtom(MHeader header, byte[] data) {
        super(header, data);
        // Only the first byte holds the type, read unsigned; byte 1 is skipped and a record header
        // starts at byte 2.
        winType = data[0] & 0xFF;
    }

    /** The picture of the bullet, or null. */
    public MsofbtBlip getImageData() {
        // Under 10 bytes there is no room for the type byte, the skipped byte and an 8-byte record
        // header.
        if (data.length < 10) {
            return null;
        }
        MHeader h = MHeader.read(data, 2);
        // The body is cut to the bytes actually present, e.g. a header claiming 100 bytes with 40
        // left yields 40.
        byte[] body = new byte[Math.min(h.getLength(), data.length - 10)];
        System.arraycopy(data, 10, body, 0, body.length);
        // 0xF007 is a BSE that wraps the blip; any other record type is read as the blip itself.
        return h.getRecordType() == 0xF007 ? new MsofbtBSE(h, body).getBlip() : new MsofbtBlip(h, body);
    }
}
