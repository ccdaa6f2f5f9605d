package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeColorBehaviorAtom (0xF135). Fields in record order.
 */
public class BRAnimateColorBehaviorAttributes extends BinaryAtom {

    /** by, from, to, colour space, direction used */
    public BinaryField.FlagSet flags;
    /**
     * by, from and to are meaningful only where flags marks them used.
     */
    public BinaryField.Color by;
    public BinaryField.Color from;
    public BinaryField.Color to;

    public BRAnimateColorBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
