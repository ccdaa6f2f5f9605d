package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeConditionAtom (0xF128): a begin, end or next/previous condition. Fields in record order.
 */
public class BRTimeConditionAttributes extends BinaryAtom {

    /** trigger object: 0 none, 1 visual element, 2 time node, 3 runtime node */
    public BinaryField.SInt type;
    /** TriggerEventEnum */
    public BinaryField.SInt event;
    /** time node id, or runtime node first/last/all */
    public BinaryField.SInt triggerNode;
    /** ms, negative for indefinite */
    public BinaryField.Time delay;

    /**
     * triggerNode is a time node id only when type is 2; a negative delay stands for indefinite,
     * not a negative wait.
     */
    public BRTimeConditionAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
