package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeConditionContainer (0xF125): a condition; the instance says which list (1 begin, 2 end, 3 end sync, 4 next, 5 previous).
 */
public class BRTimeCondition extends BinaryContainer {

    public BRTimeCondition(BinaryRecordHeader header) {
        super(header);
    }

    /**
     * Null when the condition has no atom; the header's instance, not a field, says which
     * condition list this belongs to.
     */
    public BRTimeConditionAttributes getAttributes() {
        return (BRTimeConditionAttributes) findChild(BRTimeConditionAttributes.class);
    }

    /**
     * Null when the condition names no target element.
     */
    public BRTimeTargetElement getTargetElement() {
        return (BRTimeTargetElement) findChild(BRTimeTargetElement.class);
    }
}
