package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.awt.Point;

/**
 * DocumentAtom (1001): page and notes sizes, first slide number, flags.
 */
public class DocumentAtom extends MAtom {

    /** Slide size in master units (576 per inch). */
    public final Point slideSize;
    public final Point noteSize;
    public final int notesMasterPersist;
    public final short firstSlideNum;
    public final short slideSizeType;
    public final boolean omitTitlePlace;
    public final boolean rightToLeft;

    public DocumentAtom(MHeader header, byte[] data) {
        super(header, data);
        // For example, 5760 by 4320 master units is 10 by 7.5 inches.
        slideSize = new Point(getInt(0), getInt(4));
        noteSize = new Point(getInt(8), getInt(12));
        // 16: server zoom (8 bytes), 28: handout master persist
        notesMasterPersist = getInt(24);
        firstSlideNum = (short) getShort(32);
        slideSizeType = (short) getShort(34);
        // 36: fSaveWithFonts
        omitTitlePlace = data[37] != 0;
        rightToLeft = data[38] != 0;
    }
}
