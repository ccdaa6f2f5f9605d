package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * HeadersFootersAtom (4058): the date format and which header/footer parts show.
 */
public class HeadersFootersAtom extends MAtom {

    /** The date format index. */
    public final int _dateFormatId;

    public HeadersFootersAtom(MHeader header, byte[] data) {
        super(header, data);
        // The cast sign-extends the first 16-bit value, so 0xFFFF becomes -1.
        _dateFormatId = (short) getShort(0);
    }
}
