/*
 * Keeps the atom's first 4 bytes as a single int of flags, read once when the record is built.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExHyperlinkFlagsAtom (4120): flags of a hyperlink target.
 */
public class ExHyperlinkFlags extends MAtom {

    public final int flags;

    public ExHyperlinkFlags(MHeader header, byte[] data) {
        super(header, data);
        flags = getInt(0);
    }
}
