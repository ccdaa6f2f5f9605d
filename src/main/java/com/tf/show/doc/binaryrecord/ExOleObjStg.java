package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExOleObjStg (4113): the storage of an embedded OLE object (instance 1: a 4-byte size, then
 * zlib data).
 */
public class ExOleObjStg extends MAtom {

    /** The persist id the storage was read under. */
    public int objStgDataRef;

    /**
     * The data is kept as read; objStgDataRef stays 0 until set from outside.
     */
    public ExOleObjStg(MHeader header, byte[] data) {
        super(header, data);
    }
}
