package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * SlidePersistAtom (1011): the persist reference and id of a slide, master or notes page.
 */
public class SlidePersistAtom extends MAtom {

    public final int psrReference;
    public final int slideId;

    public SlidePersistAtom(MHeader header, byte[] data) {
        super(header, data);
        psrReference = getInt(0);
        // 4: flags, 8: number of placeholder texts
        slideId = getInt(12);
    }

    @Override
    public Object clone() {
        // Re-reads a copy of the bytes, so the clone shares no array with this atom and its fields
        // come from that copy.
        return new SlidePersistAtom(getHeader(), data.clone());
    }
}
