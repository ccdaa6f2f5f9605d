package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeIterateDataAtom (0xF140): how a behaviour iterates over text. Fields in record order.
 */
public class BRIterateData extends BinaryAtom {

    /**
     * Seconds or percent depending on intervalType, e.g. 0.1 with intervalType 0 means a tenth of
     * a second; it applies only where iterateFlags marks it.
     */
    public BinaryField.Float interval;
    /** 0 all at once, 1 by word, 2 by letter */
    public BinaryField.SInt type;
    /** 0 forward, 1 backward */
    public BinaryField.SInt direction;
    /** 0 seconds, 1 percentage */
    public BinaryField.SInt intervalType;
    /** direction, type, interval, interval type used */
    public BinaryField.SInt iterateFlags;

    public BRIterateData(BinaryRecordHeader header) {
        super(header);
    }
}
