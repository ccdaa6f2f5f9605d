package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryAtom;
import com.tf.show.filter.binary.animation.BinaryField;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeBehaviorAtom (0xF133): the common data of a behaviour. Fields in record order.
 */
public class BRCommonBehaviorDataAttributes extends BinaryAtom {

    /** fAdditivePropertyUsed, fAttributeNamesPropertyUsed, -, fTransformPropertyUsed */
    public BinaryField.SInt propertyFlags;
    /** TimeBehaviorAdditiveEnum */
    public BinaryField.SInt additive;
    /** TimeBehaviorAccumulateEnum */
    public BinaryField.SInt accumulate;
    /** TimeBehaviorTransformEnum */
    public BinaryField.SInt transformType;

    /**
     * additive, accumulate and transformType apply only when propertyFlags sets their used bits;
     * the third flag slot is unused.
     */
    public BRCommonBehaviorDataAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
