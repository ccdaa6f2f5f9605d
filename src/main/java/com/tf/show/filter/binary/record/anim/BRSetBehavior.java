/*
 * Gives typed access to a set-behaviour container. The attributes atom, the shared behaviour data
 * and the variant holding the value to set each come from findChild by class and are cast to that
 * class. The container keeps no state of its own.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeSetBehaviorContainer (0xF131): the value set is its time variant.
 */
public class BRSetBehavior extends BinaryContainer {

    public BRSetBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRSetBehaviorAttributes getAttributes() {
        return (BRSetBehaviorAttributes) findChild(BRSetBehaviorAttributes.class);
    }

    public BRCommonBehaviorData getCommonBehaviorData() {
        return (BRCommonBehaviorData) findChild(BRCommonBehaviorData.class);
    }

    /** The time variant, or null. */
    public BRAnimVariant getTo() {
        return (BRAnimVariant) findChild(BRAnimVariant.class);
    }
}
