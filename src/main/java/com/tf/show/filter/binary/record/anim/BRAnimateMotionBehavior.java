/*
 * Gives typed access to a motion-behaviour container: its attributes atom and its path variant
 * both come from findChild by class. Unlike getProgress in the effect container, getPath does not
 * check the variant's instance.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeMotionBehaviorContainer (0xF12E): the path is its time variant.
 */
public class BRAnimateMotionBehavior extends BinaryContainer {

    public BRAnimateMotionBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRAnimateMotionBehaviorAttributes getAttributes() {
        return (BRAnimateMotionBehaviorAttributes) findChild(BRAnimateMotionBehaviorAttributes.class);
    }

    /** The time variant, or null. */
    public BRAnimVariant getPath() {
        return (BRAnimVariant) findChild(BRAnimVariant.class);
    }
}
