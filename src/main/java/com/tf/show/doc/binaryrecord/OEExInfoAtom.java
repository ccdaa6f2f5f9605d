package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OutlineTextPropsHeaderExAtom (4015): which text the next StyleTextProp9Atom belongs to; the
 * record instance is the index of the text on its slide.
 */
public class OEExInfoAtom extends MAtom {

    public final int slideId;
    /** The text type of the text. */
    public final int textIndex;

    public OEExInfoAtom(MHeader header, byte[] data) {
        super(header, data);
        // Bytes 0-3 and 4-7 are read as two 32-bit values.
        slideId = getInt(0);
        textIndex = getInt(4);
    }
}
