package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * VisualPageAtom (0x2B01): the slide as a target. Fields in record order.
 */
public class BRSlideTarget extends BinaryAtom {

    /** element type (1 page) */
    public BinaryField.SInt value;

    /**
     * A single field; for the slide as a target it holds 1 (page).
     */
    public BRSlideTarget(BinaryRecordHeader header) {
        super(header);
    }
}
