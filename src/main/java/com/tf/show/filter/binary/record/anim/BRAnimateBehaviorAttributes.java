package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeAnimateBehaviorAtom (0xF134). Fields in record order.
 */
public class BRAnimateBehaviorAttributes extends BinaryAtom {

    /** 0 discrete, 1 linear, 2 formula */
    public BinaryField.SInt calculationMode;
    /** the property-used flags */
    public BinaryField.SInt additive;
    /** 0 string, 1 number, 2 colour */
    public BinaryField.SInt valueType;

    /**
     * Field declaration order follows the record, so a field must not be moved or inserted out of
     * record position.
     */
    public BRAnimateBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
