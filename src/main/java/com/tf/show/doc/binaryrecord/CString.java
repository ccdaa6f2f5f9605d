package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.nio.charset.StandardCharsets;

/**
 * CString (4026): a UTF-16LE string; the record instance tells its role in the parent.
 */
public class CString extends MAtom {

    public final String text;

    public CString(MHeader header, byte[] data) {
        super(header, data);
        // A trailing odd byte is dropped, so a 5-byte record gives two characters.
        text = new String(data, 0, data.length & ~1, StandardCharsets.UTF_16LE);
    }
}
