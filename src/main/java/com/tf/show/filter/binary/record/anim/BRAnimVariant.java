package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeVariant (0xF142): a bool, int, float or string value; the instance tells its role. Fields in record order.
 */
public class BRAnimVariant extends BinaryAtom {

    /** 0 bool, 1 int, 2 float, 3 string */
    public BinaryField.Byte type;
    /**
     * Follows type in record order; its bytes are interpreted according to the type byte.
     */
    public BinaryField.ByteArray value;

    public BRAnimVariant(BinaryRecordHeader header) {
        super(header);
    }
}
