/*
 * Gives typed access to an effect-behaviour container: its attributes atom and shared behaviour
 * data come from findChild by class, and the progress variant from a scan of the children.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeEffectBehaviorContainer (0xF12D): filter (variant instance 1), progress (2), runtime context (3).
 */
public class BRAnimateEffectBehavior extends BinaryContainer {

    public BRAnimateEffectBehavior(BinaryRecordHeader header) {
        super(header);
    }

    public BRAnimateEffectBehaviorAttributes getAttributes() {
        return (BRAnimateEffectBehaviorAttributes) findChild(BRAnimateEffectBehaviorAttributes.class);
    }

    public BRCommonBehaviorData getCommonBehaviorData() {
        return (BRCommonBehaviorData) findChild(BRCommonBehaviorData.class);
    }

    /** The time variant of instance 2, or null. */
    public BRAnimVariant getProgress() {
        // The children are scanned here instead of looked up by class, because a class lookup
        // alone cannot tell the progress variant from the filter and runtime context variants,
        // which have the same type.
        for (Object child : getChildren()) {
            if (child instanceof BRAnimVariant && ((BRAnimVariant) child).getInstance() == 2) {
                return (BRAnimVariant) child;
            }
        }
        // Reached when no child variant carries instance 2, for example an effect that holds only
        // a filter variant.
        return null;
    }
}
