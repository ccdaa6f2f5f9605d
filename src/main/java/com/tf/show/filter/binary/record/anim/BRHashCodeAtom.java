package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * HashCode10Atom (0x2B00): hash of the slide's animation data. Fields in record order.
 */
public class BRHashCodeAtom extends BinaryAtom {

    /**
     * A single int, stored as read; nothing here checks it against the slide's data.
     */
    public BinaryField.SInt value;

    public BRHashCodeAtom(BinaryRecordHeader header) {
        super(header);
    }
}
