package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * CommentIndex10Atom (12005): an author's colour index and next comment index.
 */
public class CommentIndexAtom extends MAtom {

    public final int colorIndex;
    public final int commentIndexSeed;

    public CommentIndexAtom(MHeader header, byte[] data) {
        super(header, data);
        // Two four-byte values, read from offsets 0 and 4.
        colorIndex = getInt(0);
        commentIndexSeed = getInt(4);
    }
}
