package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeSetBehaviorAtom (0xF13A). Fields in record order.
 */
public class BRSetBehaviorAttributes extends BinaryAtom {

    /** the property-used flags */
    public BinaryField.SInt attributeType;
    /** value type */
    public BinaryField.SInt attributeValue;

    /**
     * The fields follow record order; attributeType's flags say which properties the record uses,
     * and attributeValue gives their value type.
     */
    public BRSetBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
