package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeAnimationValueAtom (0xF143): a key time of an animation value list. Fields in record order.
 */
public class BRTimeAnimateValue extends BinaryAtom {

    /** 0..1000 */
    public BinaryField.UInt time;

    /**
     * time runs 0..1000 across the animation, so 500 marks its midpoint.
     */
    public BRTimeAnimateValue(BinaryRecordHeader header) {
        super(header);
    }
}
