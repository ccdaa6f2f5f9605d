package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The drawing group record (0xF006, OfficeArtFDGG) of a document: the shape ids its drawings use.
 */
public class MsofbtDgg extends MAtom {

    public MsofbtDgg(MHeader header, byte[] data) {
        super(header, data);
    }

    /** spidMax: the largest shape id in use plus one (0 for a short record). */
    public int getMaxShapeId() {
        // A body under 4 bytes gives 0.
        return data.length >= 4 ? getInt(0) : 0;
    }
}
