package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExOleObjAtom (4035): an OLE object's id, sub-type and storage persist reference.
 */
public class ExOleObjAtom extends MAtom {

    public final int objID;
    public final int subType;
    public final int objStgDataRef;

    /**
     * Fields sit at fixed offsets 8, 12 and 16, so the body spans at least 20 bytes; the first two
     * ints are not kept.
     */
    public ExOleObjAtom(MHeader header, byte[] data) {
        super(header, data);
        // 0: draw aspect, 4: type (embedded, link, control)
        objID = getInt(8);
        subType = getInt(12);
        objStgDataRef = getInt(16);
    }
}
