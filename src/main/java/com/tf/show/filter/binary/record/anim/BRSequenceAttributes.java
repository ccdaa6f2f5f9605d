/*
 * Holds the fields of a sequence time-node atom as typed BinaryField slots declared in record
 * order. The constructor sets none of them itself. The flags field tells which of the other fields
 * carry a value.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeSequenceDataAtom (0xF141). Fields in record order.
 */
public class BRSequenceAttributes extends BinaryAtom {

    public BinaryField.Bool concurrent;
    public BinaryField.SInt nextAction;
    public BinaryField.SInt prevAction;
    public BinaryField.SInt focusNode;
    /** concurrency, next, previous action used */
    public BinaryField.SInt flags;

    public BRSequenceAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
