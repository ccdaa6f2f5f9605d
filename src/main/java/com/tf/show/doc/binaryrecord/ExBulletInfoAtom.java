package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StyleTextProp9Atom (4012): the PPT9 paragraph and character extensions (bullet pictures,
 * auto-numbering) of a text, per run.
 */
public class ExBulletInfoAtom extends MAtom {

    /**
     * Keeps the raw bytes; the per-run extensions are not parsed here.
     */
    public ExBulletInfoAtom(MHeader header, byte[] data) {
        super(header, data);
    }
}
