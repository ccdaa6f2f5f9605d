package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeCommandBehaviorAtom (0xF13B). Fields in record order.
 */
public class BRCommandBehaviorAttributes extends BinaryAtom {

    /** type used, command used */
    public BinaryField.FlagSet propertiesUsed;
    /** 0 event, 1 call, 2 verb */
    public BinaryField.UInt commandType;

    /**
     * commandType is meaningful only when propertiesUsed sets its type-used flag.
     */
    public BRCommandBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
