package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeScaleBehaviorAtom (0xF139). Fields in record order.
 */
public class BRAnimateScaleBehaviorAttributes extends BinaryAtom {

    /** by, from, to, zoom contents used */
    public BinaryField.FlagSet flags;
    /** x and y, percent */
    public BinaryField.Point by;
    /**
     * Like by, x and y are in percent, e.g. 100 for an unchanged size.
     */
    public BinaryField.Point from;
    public BinaryField.Point to;
    /**
     * Honoured only when flags sets zoom contents used.
     */
    public BinaryField.SInt zoomContents;

    public BRAnimateScaleBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
