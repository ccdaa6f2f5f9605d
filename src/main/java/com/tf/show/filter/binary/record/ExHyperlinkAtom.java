/*
 * Reads the hyperlink id once at construction, as the 4-byte value at offset 0 of the atom data.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExHyperlinkAtom (4051): the id of an external hyperlink.
 */
public class ExHyperlinkAtom extends MAtom {

    public final int ObjectID;

    public ExHyperlinkAtom(MHeader header, byte[] data) {
        super(header, data);
        ObjectID = getInt(0);
    }
}
