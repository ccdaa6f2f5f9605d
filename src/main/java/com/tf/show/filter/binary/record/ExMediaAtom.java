package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExMediaAtom (4100): the id of a movie or sound object.
 */
public class ExMediaAtom extends MAtom {

    public final long exObjId;

    public ExMediaAtom(MHeader header, byte[] data) {
        super(header, data);
        // A four-byte value from offset 0, held in a long.
        exObjId = getInt(0);
    }
}
