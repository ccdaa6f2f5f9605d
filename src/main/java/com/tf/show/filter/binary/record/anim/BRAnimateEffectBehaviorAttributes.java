package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeEffectBehaviorAtom (0xF136). Fields in record order.
 */
public class BRAnimateEffectBehaviorAttributes extends BinaryAtom {

    /** fTransitionPropertyUsed, fProgressPropertyUsed, fRuntimeContextObsolete */
    public BinaryField.SInt effectFlags;
    /** 0 in, 1 out, 2 none */
    public BinaryField.SInt transition;

    /**
     * transition applies only when effectFlags sets its transition-used flag; fields stay in
     * record order.
     */
    public BRAnimateEffectBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
