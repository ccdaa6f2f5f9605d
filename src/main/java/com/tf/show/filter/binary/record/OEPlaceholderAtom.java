package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OEPlaceholderAtom (3011): the placeholder a shape is.
 */
public class OEPlaceholderAtom extends MAtom {

    /** The position of the placeholder in the layout. */
    public final int position;
    /** The placeholder type (e.g. 0x0C notes body). */
    public final int placeholderID;

    public OEPlaceholderAtom(MHeader header, byte[] data) {
        super(header, data);
        position = getInt(0);
        // Only one byte of the placeholder type is read, unsigned, so it ranges from 0 to 255.
        placeholderID = data[4] & 0xFF;
    }
}
