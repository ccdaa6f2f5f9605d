package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeRotationBehaviorAtom (0xF138). Fields in record order.
 */
public class BRAnimateRotationBehaviorAttributes extends BinaryAtom {

    /** by, from, to, direction used */
    public BinaryField.FlagSet flags;
    /** degrees */
    public BinaryField.Float by;
    /** degrees */
    public BinaryField.Float from;
    /** degrees */
    public BinaryField.Float to;
    /** rotation direction */
    public BinaryField.SInt rotationOffset;

    /**
     * Values count only where flags marks them, e.g. with only to set, by and from carry no
     * meaning.
     */
    public BRAnimateRotationBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
