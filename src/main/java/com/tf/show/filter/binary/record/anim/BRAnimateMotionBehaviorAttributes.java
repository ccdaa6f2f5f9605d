package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeMotionBehaviorAtom (0xF137). In the format the first seven slots are the property flags, then
 * by, from and to as x/y float pairs; only origin is read.
 */
public class BRAnimateMotionBehaviorAttributes extends BinaryAtom {

    public BinaryField.SInt fromX;
    public BinaryField.SInt fromY;
    public BinaryField.SInt byX;
    public BinaryField.SInt byY;
    public BinaryField.SInt toX;
    public BinaryField.SInt toY;
    public BinaryField.SInt rotation;
    /** behaviorOrigin: 0 default, 1 parent, 2 layout */
    public BinaryField.SInt origin;

    /**
     * fromX through rotation are seven slots ahead of origin in the record, so removing or
     * reordering one moves origin.
     */
    public BRAnimateMotionBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
