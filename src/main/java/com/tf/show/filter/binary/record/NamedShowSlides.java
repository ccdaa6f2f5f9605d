/*
 * Reads the atom body as consecutive 4-byte slide ids. When the length is not a multiple of four,
 * the trailing bytes are ignored: for example, 10 bytes give two ids.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * NamedShowSlidesAtom (1042): the slide ids of a custom show.
 */
public class NamedShowSlides extends MAtom {

    public final Integer[] slideIDs;

    public NamedShowSlides(MHeader header, byte[] data) {
        super(header, data);
        slideIDs = new Integer[data.length / 4];
        for (int i = 0; i < slideIDs.length; i++) {
            slideIDs[i] = getInt(4 * i);
        }
    }
}
