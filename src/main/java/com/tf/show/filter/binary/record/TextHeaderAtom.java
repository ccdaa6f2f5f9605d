package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * TextHeaderAtom (3999): the text type of the text that follows.
 */
public class TextHeaderAtom extends MAtom {

    /** 0 title, 1 body, 2 notes, 4 other, 5 centre body, 6 centre title, 7 half body, 8 quarter body. */
    public final int textType;

    public TextHeaderAtom(MHeader header, byte[] data) {
        super(header, data);
        textType = getInt(0);
    }

    @Override
    public Object clone() {
        // The clone gets its own copy of the bytes and re-reads textType from it.
        return new TextHeaderAtom(getHeader(), data.clone());
    }
}
