package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeModifierAtom (0xF129): repeat count/duration, speed, accel, decel or auto-reverse. Fields in record order.
 */
public class BRTimingAttributes extends BinaryAtom {

    /** 0 repeat count, 1 repeat duration, 2 speed, 3 accel, 4 decel, 5 auto-reverse */
    public BinaryField.SInt name;
    /**
     * Read according to name: a repeat count, a repeat duration, a speed, an accel or decel
     * amount, or auto-reverse.
     */
    public BinaryField.Float value;

    public BRTimingAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
